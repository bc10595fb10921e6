/*
 * Asks whether to generate Ant scripts for the test client and routes to the Ant scripts panel
 * only on Yes. Two radio buttons in one group drive choseYes through item listeners. choseYes sets
 * Next from the choice and Finish from the state recorded in prepareToBeDisplayed. getNextPanel
 * builds the follow-on panel lazily, and acceptValues stores the choice in the generator.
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
 * <p>Wizard panel in Generate command which asks if the user wants to generate
 * Ant scripts to compile and run the test client.</p>
 */

public class GenerateClientAntScripts1WizardPanel extends GeneratorWizardPanel {

    private JPanel mainLabelPanel;
    private JLabel mainLabel;
    private JPanel yesPanel;
    private JPanel noPanel;
    private ButtonGroup generateAntScriptsButtonGroup;
    private JRadioButton yesRadioButton;
    private JRadioButton noRadioButton;

    //Wizard panel state
    private WizardPanel nextPanel;
    /**
     * Selection and Finish state captured on each display; choseYes and getNextPanel compare
     * against them.
     */
    private boolean initiallyYes;
    private boolean initiallyFinishable;

    public GenerateClientAntScripts1WizardPanel(GeneratorWizardState g) {
        super(g);
        nextPanel = null;
        mainLabelPanel = new JPanel();
        mainLabel = new JLabel();
        yesPanel = new JPanel();
        noPanel = new JPanel();
        generateAntScriptsButtonGroup = new ButtonGroup();
        yesRadioButton = new JRadioButton();
        noRadioButton = new JRadioButton();
        String mainText =
          "You can generate Ant scripts that can be used to compile and run the test client.\n" +
          "In order to use the generated Ant scripts, you will need to install Ant version\n" +
          "1.4.1 or greater (available from http://jakarta.apache.org/ant/index.html).\n" +
          "\n" +
          "Do you want to generate Ant scripts to compile and run the test client?";
        mainLabel.setText(mainText);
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
        yesRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    choseYes(true);
                }
            }
        });
        generateAntScriptsButtonGroup.add(yesRadioButton);
        yesRadioButton.setHorizontalTextPosition(SwingConstants.LEADING);
        yesPanel.add(yesRadioButton);
        add(yesPanel);
        noPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // No is selected before its listener is attached and before any display state exists, so
        // construction does not call choseYes. The starting choice is not read from the generator.
        noRadioButton.setSelected(true);
        noRadioButton.setText("No:");
        noRadioButton.setMnemonic('o');
        noRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    choseYes(false);
                }
            }
        });
        generateAntScriptsButtonGroup.add(noRadioButton);
        noRadioButton.setHorizontalTextPosition(SwingConstants.LEADING);
        noPanel.add(noRadioButton);
        add(noPanel);
    }

    /**
     * Moving from an initial No to Yes disables Finish, so the user proceeds to the Ant details
     * panel. Any other change restores Finish only if it was on at display time. Example: shown
     * with No and Finish on, choosing Yes gives Next on and Finish off, and choosing No again
     * gives Next off and Finish on.
     */
    private void choseYes(boolean chose) {
        //Enable the next and finish buttons as necessary
        if ((initiallyYes == false) && (chose == true)) {
            wizardState.setFinishButtonEnabled(false);
        }
        else if (initiallyFinishable) {
            wizardState.setFinishButtonEnabled(true);
        }
        if (chose) {
            wizardState.setNextButtonEnabled(true);
        }
        else {
            wizardState.setNextButtonEnabled(false);
        }
    }

    public WizardPanel getNextPanel() {
        // A panel is built only while Yes is selected and either none exists or the choice changed
        // since display. With No selected nothing is built, and the previously built panel, or
        // null, is returned.
        if (((nextPanel == null) ||
            (initiallyYes != yesRadioButton.isSelected())) &&
            yesRadioButton.isSelected()) {
            nextPanel = new GenerateClientAntScripts2WizardPanel(getGeneratorWizardState());
        }
        return nextPanel;
    }

    /**
     * Next is enabled only while Yes is selected, as choseYes keeps it, since No has no next
     * panel.
     */
    public void prepareToBeDisplayed() {
        wizardState.setNextButtonEnabled(yesRadioButton.isSelected());
        // Yes leaves Finish as it was, for example cleared by the directory panel's getNextPanel.
        if (noRadioButton.isSelected()) {
            wizardState.setFinishButtonEnabled(true);
        }
        initiallyYes = yesRadioButton.isSelected();
        initiallyFinishable = wizardState.isFinishButtonEnabled();
    }

    public boolean isInputValid() {
        // The group keeps exactly one button selected, so there is nothing to reject.
        return true;
    }

    public void showErrors() {}

    public void acceptValues() {
        getGeneratorWizardState().getGenerator().setGenerateClientAntScripts(yesRadioButton.isSelected());
    }
}
