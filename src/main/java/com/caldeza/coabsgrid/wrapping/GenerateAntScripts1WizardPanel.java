/*
 * Asks whether Ant scripts should be generated. The prompt is worded for an agent or a service,
 * following the generator's agent flag, and the answer is given through two grouped radio buttons
 * that start on No. When the panel is shown, prepareToBeDisplayed records the current choice and
 * whether Finish is enabled. The radio listeners then call choseYes, which turns Finish on or off
 * relative to that record. getNextPanel branches on the choice, leading to the Ant directory panel
 * for Yes or the client panel for No, and acceptValues copies the choice into the generator.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
   This WizardPanel asks the user whether she wishes to generate Ant
   scripts with this wizard.  The next WizardPanel depends upon whether
   the user chooses to generate the Ant scripts.
 */
public class GenerateAntScripts1WizardPanel extends GeneratorWizardPanel {
    private JPanel mainLabelPanel;
    private JLabel mainLabel;
    private JPanel yesPanel;
    private JPanel noPanel;
    private ButtonGroup generateAntScriptsButtonGroup;
    private JRadioButton yesRadioButton;
    private JRadioButton noRadioButton;

    /**
     * Cached next panel. getNextPanel rebuilds it only when it is null or when the Yes/No choice
     * differs from the one recorded at display time.
     */
    private WizardPanel nextPanel = null;
    /**
     * Both values are recorded in prepareToBeDisplayed, and choseYes and getNextPanel compare
     * against them, so they mean something only after the panel has been displayed.
     */
    private boolean initiallyYes;
    private boolean initiallyFinishable;

    public GenerateAntScripts1WizardPanel(GeneratorWizardState generatorWizardState) {
        super(generatorWizardState);

        mainLabelPanel = new JPanel();
        mainLabel = new JLabel();
        yesPanel = new JPanel();
        noPanel = new JPanel();
        generateAntScriptsButtonGroup = new ButtonGroup();
        yesRadioButton = new JRadioButton();
        noRadioButton = new JRadioButton();

        String labelText;
        // Only the wording differs between the agent and the service prompts.
        if (getGeneratorWizardState().getGenerator().getGenerateAgent()) {
            labelText =
                "You can generate Ant scripts that can be used to compile and run the agent.\n" +
                "In order to use the generated Ant scripts, you will need to install Ant version\n" +
                "1.4.1 or greater (available from http://jakarta.apache.org/ant/index.html).\n\n" +
                "Do you want to generate Ant scripts to compile and run the agent?";
        } else {
            labelText =
                "You can generate Ant scripts that can be used to compile and run the service.\n" +
                "In order to use the generated Ant scripts, you will need to install Ant version\n" +
                "1.4.1 or greater (available from http://jakarta.apache.org/ant/index.html).\n\n" +
                "Do you want to generate Ant scripts to compile and run the service?";
        }
        mainLabel.setText(labelText);
        mainLabel.setForeground(Color.black);
        mainLabel.setUI(new MultiLineLabelUI());
        mainLabelPanel.add(mainLabel);
        add(mainLabelPanel);

        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));

        yesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        yesRadioButton.setText("Yes:");
        yesRadioButton.setMnemonic('Y');
        // Reacts only to SELECTED and ignores the DESELECTED event for the other button in the
        // group, so choseYes runs once per switch.
        yesRadioButton.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    if (event.getStateChange() == ItemEvent.SELECTED) {choseYes(true);}
                }
            });
        generateAntScriptsButtonGroup.add(yesRadioButton);
        yesRadioButton.setHorizontalTextPosition(SwingConstants.LEADING);
        yesPanel.add(yesRadioButton);
        add(yesPanel);

        noPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // No is selected before its listener is attached, so building the panel triggers no
        // choseYes call.
        noRadioButton.setSelected(true);
        noRadioButton.setText("No:");
        noRadioButton.setMnemonic('o');
        noRadioButton.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    if (event.getStateChange() == ItemEvent.SELECTED) {choseYes(false);}
                }
            });
        generateAntScriptsButtonGroup.add(noRadioButton);
        noRadioButton.setHorizontalTextPosition(SwingConstants.LEADING);
        noPanel.add(noRadioButton);
        add(noPanel);
    }

    /**
     * Worked case: the panel is shown with No selected, so prepareToBeDisplayed enables Finish,
     * initiallyYes is false and initiallyFinishable is true. Picking Yes then disables Finish, and
     * picking No again re-enables it. If the panel was shown with Yes already selected, choosing
     * Yes never disables Finish, and Finish is restored only if it was enabled at display.
     */
    private void choseYes(boolean chose) {
        if (initiallyYes == false && chose) {
            wizardState.setFinishButtonEnabled(false);
        } else if (initiallyFinishable) {
            wizardState.setFinishButtonEnabled(true);
        }
    }

    public WizardPanel getNextPanel() {
        // Reuses the cached panel, along with whatever the user entered on it, when the choice
        // matches the one at display time. Toggling away and back counts as unchanged.
        if (nextPanel == null || initiallyYes != yesRadioButton.isSelected()) {
            if (yesRadioButton.isSelected()) {
                nextPanel = new GenerateAntScripts2WizardPanel(getGeneratorWizardState());
            } else {
                nextPanel = new GenerateClient1WizardPanel(getGeneratorWizardState());
            }
        }

        return nextPanel;
    }

    public void prepareToBeDisplayed() {
        // Finish is forced on for No before the snapshot below, so initiallyFinishable records
        // that enabled state.
        wizardState.setNextButtonEnabled(true);
        if (noRadioButton.isSelected()) {
            wizardState.setFinishButtonEnabled(true);
        }
        initiallyYes = yesRadioButton.isSelected();
        initiallyFinishable = wizardState.isFinishButtonEnabled();
    }

    /**
     * Either answer is acceptable, so there is nothing to validate or report.
     */
    public boolean isInputValid() {return true;}
    public void showErrors() {}

    public void acceptValues() {
        // The generator receives the choice only here, not when a radio button changes.
        getGeneratorWizardState().getGenerator().setGenerateAntScripts(yesRadioButton.isSelected());
    }
}
