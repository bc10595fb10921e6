/*
 * Collects the package for the generated test client class and passes the resulting fully
 * qualified class name to the directory panel. The constructor fills the text field from the
 * generator's package name. prepareToBeDisplayed then records that text and whether Finish is
 * enabled, and each keystroke compares the pending text with that record to toggle Finish.
 * getNextPanel builds the directory panel from the current text. isInputValid and showErrors apply
 * the shared package name check, and acceptValues writes the text back as the client package name.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * <p>Wizard panel in Generate command which asks for the package name in which
 * to place the generated test client Java class.</p>
 */

public class GenerateClient2WizardPanel extends GeneratorWizardPanel {

    private JPanel mainLabelPanel;
    private JLabel mainLabel;
    private JPanel namePanel;
    private JLabel nameLabel;
    private JTextField nameTextField;

    //Wizard panel state
    private WizardPanel nextPanel;
    /**
     * Text of the field when the panel was last shown; it is null until prepareToBeDisplayed runs.
     */
    private String initialPackageName;
    /**
     * Whether Finish was enabled when the panel was last shown, so typing back to the original
     * package can restore it.
     */
    private boolean initiallyFinishable;

    public GenerateClient2WizardPanel(GeneratorWizardState g) {
        super(g);
        nextPanel = null;
        mainLabelPanel = new JPanel();
        mainLabel = new JLabel();
        namePanel = new JPanel();
        nameLabel = new JLabel();
        nameTextField = new JTextField();
        String mainText =
          "The following Java class will be generated for the test client:\n" +
          "\n" +
          "    " + getGeneratorWizardState().getGenerator().getWellKnownInterfaceName() +
                   "Client\n" +
          "\n" +
          "What package would you like to place this generated Java class in?\n" +
          "\n" +
          "If you leave this field empty, the Java default (empty) package will be" +
            " used.\n";
        mainLabel.setText(mainText);
        mainLabel.setForeground(Color.black);
        mainLabel.setUI(new MultiLineLabelUI());
        mainLabelPanel.add(mainLabel);
        add(mainLabelPanel);
        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));
        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        nameLabel.setText("Package name for\ngenerated test\nclient Java class:");
        nameLabel.setForeground(Color.black);
        nameLabel.setUI(new MultiLineLabelUI());
        nameLabel.setLabelFor(nameTextField);
        namePanel.add(nameLabel);
        nameTextField.setColumns(30);
        nameTextField.setText(getGeneratorWizardState().getGenerator().getPackageName());
        nameTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                nameTextFieldKeyTyped(e);
            }
        });
        namePanel.add(nameTextField);
        add(namePanel);
    }

    /**
     * Finish turns off as soon as the pending text differs from the package shown on display. It
     * turns back on only when the text returns to that package and Finish was on at display time.
     * If the text matches but Finish was off at display time, the button is left untouched.
     */
    final void nameTextFieldKeyTyped(KeyEvent e) {
        //Prepare for updates
        String newTextFieldText = GeneratorUtils.getNewTextFieldText(e.getKeyChar(),
            nameTextField);
        int newTextFieldLength = newTextFieldText.length();
        //Enable the finish button as necessary
        if (newTextFieldText.equals(initialPackageName)) {
            if (initiallyFinishable) {
                wizardState.setFinishButtonEnabled(true);
            }
        }
        else {
            wizardState.setFinishButtonEnabled(false);
        }
    }

    public WizardPanel getNextPanel() {
        // The short-circuit skips the comparison on the first call. A changed package forces a
        // fresh directory panel, so its message shows the new class name.
        if ((nextPanel == null) ||
            (!initialPackageName.equals(nameTextField.getText()))) {
            String className = getGeneratorWizardState().getGenerator().
                getWellKnownInterfaceName() + "Client";
            String packageName = nameTextField.getText();
            // For interface name Foo, package a.b gives a.b.FooClient, while an empty field leaves
            // plain FooClient.
            if (!packageName.equals("")) {
                className = packageName + "." + className;
            }
            nextPanel = new GenerateClient3WizardPanel(getGeneratorWizardState(),className);
        }
        return nextPanel;
    }

    public void prepareToBeDisplayed() {
        //Prepare the UI for activation
	wizardState.setNextButtonEnabled(true);
        // These two values are the baseline that nameTextFieldKeyTyped and getNextPanel compare
        // against.
        initialPackageName = nameTextField.getText();
        initiallyFinishable =  wizardState.isFinishButtonEnabled();
    }

    public boolean isInputValid() {
        String packageName = nameTextField.getText();
        if (!GeneratorUtils.isValidPackageName(packageName)) {
            return false;
        }
        else {
            return true;
        }
    }

    public void showErrors() {
        String packageName = nameTextField.getText();
        if (!GeneratorUtils.isValidPackageName(packageName)) {
            JOptionPane.showMessageDialog(this,
                packageName + " is not a valid Java package name.",
                "ERROR", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void acceptValues() {
        // The field was filled from the generator's package name, but the result is stored as the
        // separate client package name.
        getGeneratorWizardState().getGenerator().setClientPackageName(nameTextField.getText());
    }
}
