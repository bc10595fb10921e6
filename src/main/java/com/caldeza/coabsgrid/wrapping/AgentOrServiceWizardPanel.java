/*
 * Shows a wizard page where the user picks between generating a Grid service and a Grid agent,
 * then builds the following page with that choice. The constructor stores the class, interface and
 * method details from earlier pages so they can be passed on unchanged. prepareToBeDisplayed must
 * run before the radio listeners or getNextPanel are used, because it records the selection and
 * the Finish state that choseAgent and getNextPanel compare against. Changing the choice away from
 * that recorded selection disables Finish. Returning to it restores Finish only if Finish was
 * enabled when the page appeared.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class AgentOrServiceWizardPanel extends GeneratorWizardPanel {
    private String         classpath;
    private boolean        inputClassIsInterface;
    private String         inputClassName;
    private String         implementationClassName;
    private String         wellKnownInterfaceName;
    private boolean        onlyInterface;
    private Method[]       methods;
    
    private JPanel         mainLabelPanel;
    private JLabel         mainLabel;
    private JPanel         servicePanel;
    private JPanel         agentPanel;
    private ButtonGroup    whatToGenerateButtonGroup;
    private JRadioButton   serviceRadioButton;
    private JRadioButton   agentRadioButton;

    /**
     * Cached next page. It is reused while the selection matches initiallyAgent, so coming back to
     * this page without changing the choice keeps what was entered on the next page.
     */
    private WizardPanel    nextPanel = null;
    
    /**
     * Radio selection and Finish state recorded in prepareToBeDisplayed. Both are false until that
     * call.
     */
    private boolean        initiallyAgent;
    private boolean        initiallyFinishable;
    

    public AgentOrServiceWizardPanel(GeneratorWizardState state, String classpath, boolean inputClassIsInterface, String inputClassName, String implementationClassName, String wellKnownInterfaceName, boolean onlyInterface, Method[] methods) {
        super(state);
        
        this.classpath = classpath;
        this.inputClassIsInterface = inputClassIsInterface;
        this.inputClassName = inputClassName;
        this.implementationClassName = implementationClassName;
        this.wellKnownInterfaceName = wellKnownInterfaceName;
        this.onlyInterface = onlyInterface;
        this.methods = methods;
        
        mainLabelPanel          = new JPanel();
        mainLabel               = new JLabel();
        servicePanel            = new JPanel();
        agentPanel              = new JPanel();
        whatToGenerateButtonGroup = new ButtonGroup();
        serviceRadioButton      = new JRadioButton();
        agentRadioButton        = new JRadioButton();
        
        
        mainLabel.setText(
"Do you want to generate a Grid service or a Grid agent?" + "\n\n" +
"A Grid service has a method-based interface, while a Grid" + "\n" +
"agent has both a method-based and a message-based interface.");


        mainLabel.setForeground(Color.black);
        mainLabel.setUI(new MultiLineLabelUI());
        mainLabelPanel.add(mainLabel);
        add(mainLabelPanel);
        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));

        servicePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        // Service is the default. The ButtonGroup below keeps at most one of the two buttons
        // selected, so picking one deselects the other.
        serviceRadioButton.setSelected(true);
        serviceRadioButton.setText("Grid service:");
        serviceRadioButton.setMnemonic('s');
        serviceRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                // Switching buttons also fires DESELECTED on the other button. Without this check,
                // choseAgent would run twice with opposite values.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    choseAgent(false);
                }
            }
        });
        whatToGenerateButtonGroup.add(serviceRadioButton);
        serviceRadioButton.setHorizontalTextPosition(SwingConstants.LEADING);
        servicePanel.add(serviceRadioButton);
        add(servicePanel);

        agentPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        agentRadioButton.setText("Grid agent:");
        agentRadioButton.setMnemonic('a');
        agentRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    choseAgent(true);
                }
            }
        });
        whatToGenerateButtonGroup.add(agentRadioButton);
        agentRadioButton.setHorizontalTextPosition(SwingConstants.LEADING);
        agentPanel.add(agentRadioButton);
        add(agentPanel);
    }


    /**
     * Receives the newly selected choice. Example: the page is shown with service selected and
     * Finish enabled. Picking agent disables Finish, and picking service again re-enables it. If
     * Finish was disabled when the page appeared, returning to the original choice leaves it
     * disabled.
     */
    private void choseAgent(boolean agent) {
        if (initiallyAgent == agent) {
            // this is the default
            if (initiallyFinishable) {
                wizardState.setFinishButtonEnabled(true);
            }
        }
        else {
            wizardState.setFinishButtonEnabled(false);
        }
    }
    
    
    @Override
    public WizardPanel getNextPanel() {
        // Builds the next page on the first call, or whenever the selection differs from the one
        // at display time. While the selection differs, every call builds a fresh page.
        if (nextPanel == null || initiallyAgent != agentRadioButton.isSelected()) {
            // With onlyInterface set, the package page is skipped and the flow goes straight to
            // the directory page, with the default package ("") for the unused package name.
            if (onlyInterface) {
                nextPanel = new JavaDirectoryWizardPanel(getGeneratorWizardState(), classpath, inputClassIsInterface, false, agentRadioButton.isSelected(), inputClassName, implementationClassName, wellKnownInterfaceName, onlyInterface, methods, "");
            }
            else {
                nextPanel = new PackageWizardPanel(getGeneratorWizardState(), classpath, inputClassIsInterface, false, agentRadioButton.isSelected(), inputClassName, implementationClassName, wellKnownInterfaceName, onlyInterface, methods);
            }
        }
        return nextPanel;
    }


    @Override
    public void prepareToBeDisplayed() {
        // Either choice is valid, so Next is always available here.
        wizardState.setNextButtonEnabled(true);
        initiallyAgent = agentRadioButton.isSelected();
        initiallyFinishable = wizardState.isFinishButtonEnabled();
    }


    @Override
    public boolean isInputValid() {
        // Nothing on this page can be invalid, so this check always passes and the two hooks below
        // have no work.
        return true;
    }


    @Override
    public void showErrors() {
    }


    @Override
    public void acceptValues() {
    }
}
