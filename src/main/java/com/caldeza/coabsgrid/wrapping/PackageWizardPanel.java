/*
 * Builds the wizard page that collects the package for the generated classes and hands it, with
 * every value from earlier pages, to a JavaDirectoryWizardPanel. prepareToBeDisplayed records the
 * field text and the Finish state. The key listener compares each edit with that record to switch
 * Finish, and getNextPanel compares the current text with it to decide whether to build a new next
 * page. isInputValid and showErrors apply the same package-name rule, so the error dialog appears
 * only for text that is refused.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * <p>Wizard panel in Generate command which asks for the package name in which
 * to place the generated Java classes of the agent or service.</p>
 */

public class PackageWizardPanel extends GeneratorWizardPanel {

    /**
     * Values from earlier pages; this page only passes them, together with the package text, to
     * the JavaDirectoryWizardPanel it builds.
     */
    private String classpath;
    private boolean inputClassIsInterface;
    private boolean inputClassIsWellKnownInterface;
    private boolean generateAgent;
    private String inputClassName;
    private String implementationClassName;
    private String wellKnownInterfaceName;
    private boolean onlyInterface;
    private Method[] methods;

    private JPanel mainLabelPanel;
    private JLabel mainLabel;
    private JPanel namePanel;
    private JLabel nameLabel;
    private JTextField nameTextField;

    //Wizard panel state
    private WizardPanel nextPanel;
    /**
     * Field text and Finish state as recorded by prepareToBeDisplayed. Key handling and
     * getNextPanel both compare against them, and initialPackageName stays null until that method
     * first runs.
     */
    private String initialPackageName;
    private boolean initiallyFinishable;

    /**
     * Lays out the prompt, listing the classes to be generated, and an empty package field.
     */
    public PackageWizardPanel(GeneratorWizardState g, String classpath,
            boolean inputClassIsInterface, boolean inputClassIsWellKnownInterface,
            boolean generateAgent, String inputClassName, String implementationClassName,
            String wellKnownInterfaceName, boolean onlyInterface, Method[] methods) {
        super(g);
        this.classpath = classpath;
        this.inputClassIsInterface = inputClassIsInterface;
        this.inputClassIsWellKnownInterface = inputClassIsWellKnownInterface;
        this.generateAgent = generateAgent;
        this.inputClassName = inputClassName;
        this.implementationClassName = implementationClassName;
        this.wellKnownInterfaceName = wellKnownInterfaceName;
        this.onlyInterface = onlyInterface;
        this.methods = methods;
        nextPanel = null;
        mainLabelPanel = new JPanel();
        mainLabel = new JLabel();
        namePanel = new JPanel();
        nameLabel = new JLabel();
        nameTextField = new JTextField();
        // For "api.Calc" this is "Calc", so a service lists CalcRemoteInterface, CalcService,
        // CalcServiceHelper and CalcServiceRep.
        String stubName = GeneratorUtils.getClassNameFromPackagedClassName(wellKnownInterfaceName);
        String kind = generateAgent ? "Agent" : "Service";
        String mainText =
          "The following Java classes will be generated:\n" +
          "\n" +
          "    " + stubName + "RemoteInterface\n" +
          "    " + stubName + kind + "\n" +
          "    " + stubName + kind + "Helper\n" +
          "    " + stubName + kind + "Rep\n" +
          "\n" +
          "What package would you like to place these generated Java classes in?\n" +
          "\n" +
          "If you leave this field empty, the Java default (empty) package will be" +
            " used.";
        mainLabel.setText(mainText);
        mainLabel.setForeground(Color.black);
        // A plain JLabel does not break at '\n'; this UI turns each line of the prompt into its
        // own row.
        mainLabel.setUI(new MultiLineLabelUI());
        mainLabelPanel.add(mainLabel);
        add(mainLabelPanel);
        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));
        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        nameLabel.setText("Package name for\ngenerated Java classes:");
        nameLabel.setForeground(Color.black);
        nameLabel.setUI(new MultiLineLabelUI());
        nameLabel.setLabelFor(nameTextField);
        namePanel.add(nameLabel);
        nameTextField.setColumns(30);
        // KEY_TYPED arrives before the field inserts the character, so the handler works from the
        // text that the key will produce.
        nameTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                nameTextFieldKeyTyped(e);
            }
        });
        namePanel.add(nameTextField);
        add(namePanel);
    }

    /**
     * getNewTextFieldText inserts the typed character at the caret, or for a backspace removes the
     * character before it. Finish comes back only when the resulting text equals the recorded one
     * and Finish was on at display. With "gen" recorded, typing "s" turns Finish off, and a
     * backspace back to "gen" turns it on again.
     */
    final void nameTextFieldKeyTyped(KeyEvent e) {
        String newTextFieldText = GeneratorUtils.getNewTextFieldText(e.getKeyChar(),
            nameTextField);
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

    /**
     * Reuses the cached next panel unless none exists yet or the package text changed since
     * display, because the next panel bakes in the package name.
     */
    public WizardPanel getNextPanel() {
        if ((nextPanel == null) ||
            (!initialPackageName.equals(nameTextField.getText()))) {
            // The new page takes the current text; a reused page keeps whatever was entered on it.
            nextPanel = new JavaDirectoryWizardPanel(getGeneratorWizardState(), classpath,
                inputClassIsInterface, inputClassIsWellKnownInterface, generateAgent,
                inputClassName, implementationClassName, wellKnownInterfaceName, onlyInterface,
                methods, nameTextField.getText());
        }
        return nextPanel;
    }

    public void prepareToBeDisplayed() {
        //Prepare the UI for activation
        wizardState.setNextButtonEnabled(true);
        initialPackageName = nameTextField.getText();
        initiallyFinishable = wizardState.isFinishButtonEnabled();
    }

    /**
     * "" and "com.acme" pass and "com..acme" fails, so only malformed names are refused.
     */
    public boolean isInputValid() {
        String packageName = nameTextField.getText();
        if (!GeneratorUtils.isValidPackageName(packageName)) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Repeats the check from isInputValid, so the dialog, for example "gen..svc is not a valid
     * Java package name.", appears only for refused input.
     */
    public void showErrors() {
        String packageName = nameTextField.getText();
        if (!GeneratorUtils.isValidPackageName(packageName)) {
            JOptionPane.showMessageDialog(this,
                packageName + " is not a valid Java package name.",
                "ERROR", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The package is handed to the next panel, so there is nothing to store here.
     */
    public void acceptValues() {
    }
}
