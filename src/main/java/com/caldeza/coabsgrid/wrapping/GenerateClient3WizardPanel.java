/*
 * Collects the root directory for the generated test client source file and passes control to the
 * Ant script question. The constructor shows the class name chosen on the previous panel and fills
 * the path field from the generator's source path. The path can be typed or picked with a
 * directory chooser, and both routes enable or disable Next and Finish. prepareToBeDisplayed
 * records the path on display, and getNextPanel rebuilds the Ant panel when the path has changed.
 * isInputValid checks the path and offers to create it when missing, before acceptValues stores it
 * as the client source path.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * <p>Wizard panel in Generate command which asks for the directory in which to
 * place the test client Java source file.</p>
 */

public class GenerateClient3WizardPanel extends GeneratorWizardPanel {

    private JPanel mainLabelPanel;
    private JLabel mainLabel;
    private JPanel pathPanel;
    private JLabel pathLabel;
    private JTextField pathTextField;
    private JButton pathBrowseButton;

    //Wizard panel state
    private WizardPanel nextPanel;
    /**
     * Path text when the panel was last shown; getNextPanel compares against it, and it is null
     * until prepareToBeDisplayed runs.
     */
    private String initialJavaDirectoryName;
    private boolean initiallyFinishable;

    /**
     * className is the fully qualified name built by the package panel and is used only in the
     * message text.
     */
    public GenerateClient3WizardPanel(GeneratorWizardState g, String className) {
        super(g);
        nextPanel = null;
        mainLabelPanel = new JPanel();
        mainLabel = new JLabel();
        pathPanel = new JPanel();
        pathLabel = new JLabel();
        pathTextField = new JTextField();
        pathBrowseButton = new JButton();
        String mainText =
         "The following Java class will be generated for the test client:\n" +
         "\n" +
         "    " + className + "\n" +
         "\n" +
         "In which directory would you like to place the generated Java test client source file?\n" +
         "\n" +
         "The directory which you specify will be the root of the directory hierarchy matching the package\n" +
         "heirarchy of the Java class.  If any of the relevant directories do not exist, they will be created.\n" +
         "\n" +
         "If you enter a relative directory (i.e. one that does not begin with a file system root directory), the\n" +
         "directory will be relative to the directory from which this application was started.";
        mainLabel.setText(mainText);
        mainLabel.setForeground(Color.black);
        mainLabel.setUI(new MultiLineLabelUI());
        mainLabelPanel.add(mainLabel);
        add(mainLabelPanel);
        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));
        pathPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        pathLabel.setText("Directory for\ngenerated Java\ntest client\nsource files:");
        pathLabel.setLabelFor(pathTextField);
        pathLabel.setForeground(Color.black);
        pathLabel.setUI(new MultiLineLabelUI());
        pathPanel.add(pathLabel);
        pathTextField.setColumns(30);
        pathTextField.setText(getGeneratorWizardState().getGenerator().getSourcePath());
        pathTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                pathTextFieldKeyTyped(e);
            }
        });
        pathPanel.add(pathTextField);
        pathBrowseButton.setForeground(Color.black);
        pathBrowseButton.setText("Browse . . .");
        pathBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browseButtonActionPerformed(e,pathTextField);
            }
        });
        pathPanel.add(pathBrowseButton);
        add(pathPanel);
    }

    /**
     * Any non-empty pending text enables both Next and Finish, and empty text disables both.
     * Unlike prepareToBeDisplayed, this does not consult the generator's Ant scripts flag before
     * enabling Next.
     */
    final void pathTextFieldKeyTyped(KeyEvent e) {
        //Prepare for updates
        String newTextFieldText = GeneratorUtils.getNewTextFieldText(e.getKeyChar(),
            pathTextField);
        int newTextFieldLength = newTextFieldText.length();
        //Enable the next and finish buttons as necessary
        if (newTextFieldLength == 0) {
            wizardState.setNextButtonEnabled(false);
            wizardState.setFinishButtonEnabled(false);
        }
        else {
            wizardState.setNextButtonEnabled(true);
            wizardState.setFinishButtonEnabled(true);
        }
    }

    private void browseButtonActionPerformed(ActionEvent evt,
            JTextField outputTextField) {
        String outputTextFieldFileName = outputTextField.getText();
        // An empty field opens the chooser at the wizard-wide default path instead.
        if (outputTextFieldFileName.equals("")) {
            outputTextFieldFileName = getGeneratorWizardState().getDefaultPath();
        }
        JFileChooser fileChooser = new JFileChooser(outputTextFieldFileName);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fileChooser.showDialog(this,"Select Directory");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            // The parent of the chosen directory becomes the new default. Choosing /work/src puts
            // /work/src in the field and makes the next empty-field browse start in /work.
            getGeneratorWizardState().setDefaultPath(selectedFile.getParent());
            outputTextField.setText(selectedFile.getAbsolutePath());
            //Enable the next and finish buttons
            wizardState.setNextButtonEnabled(true);
            wizardState.setFinishButtonEnabled(true);
        }
    }

    public WizardPanel getNextPanel() {
        // The short-circuit skips the comparison on the first call. A changed path yields a fresh
        // Ant question panel, discarding any answer given on the old one.
        if ((nextPanel == null) ||
            (!initialJavaDirectoryName.equals(pathTextField.getText()))) {
            nextPanel = new GenerateClientAntScripts1WizardPanel(
                getGeneratorWizardState());
        }
        // Finish is cleared before leaving; the Ant panel's own prepareToBeDisplayed turns it back
        // on when No is selected.
        wizardState.setFinishButtonEnabled(false);
        return nextPanel;
    }

    public void prepareToBeDisplayed() {
        //Prepare the UI for activation
        if (pathTextField.getText().equals("")) {
            wizardState.setNextButtonEnabled(false);
            wizardState.setFinishButtonEnabled(false);
        }
        else {
            if (getGeneratorWizardState().getGenerator().getGenerateAntScripts()) {
                wizardState.setNextButtonEnabled(true);
            }
            else {
                wizardState.setNextButtonEnabled(false);
            }
            wizardState.setFinishButtonEnabled(true);
        }
        initialJavaDirectoryName = pathTextField.getText();
        initiallyFinishable = wizardState.isFinishButtonEnabled();
    }

    /**
     * Validation has side effects: it may show dialogs, create directories and disable Finish.
     * Empty text fails without a message, an existing directory passes, and an existing
     * non-directory fails.
     */
    public boolean isInputValid() {
        String directoryName = pathTextField.getText();
        if (directoryName.equals("")) {
            return false;
        }
        File directory = new File(directoryName);
        if (directory.exists()) {
            if (directory.isDirectory()) {
                return true;
            }
            else {
                wizardState.setFinishButtonEnabled(false);
                return false;
            }
        }
        else {
            // For a missing path the user is asked whether to create it; declining disables Finish
            // and fails validation.
            int result = JOptionPane.showConfirmDialog(this,
                "Directory " + directoryName + " does not exist.\n" +
                "Do you want to create it?",
                "DIRECTORY DOES NOT EXIST", JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                try {
                    // mkdirs also creates missing parent directories, so a/b/c can be made in one
                    // step. A false return or a SecurityException reports the failure, disables
                    // Finish and fails validation.
                    boolean success = directory.mkdirs();
                    if (success) {
                        return true;
                    }
                    else {
                        JOptionPane.showMessageDialog(this,
                            "Could not create directory " + directoryName + ".",
                            "ERROR", JOptionPane.ERROR_MESSAGE);
                        wizardState.setFinishButtonEnabled(false);
                        return false;
                    }
                }
                catch (SecurityException e) {
                    JOptionPane.showMessageDialog(this,
                        "Could not create directory " + directoryName + ".",
                        "ERROR", JOptionPane.ERROR_MESSAGE);
                    wizardState.setFinishButtonEnabled(false);
                    return false;
                }
            }
            else {
                wizardState.setFinishButtonEnabled(false);
                return false;
            }
        }
    }

    /**
     * Reports a missing path even when the user just declined creation in isInputValid.
     */
    public void showErrors() {
        // Each check is repeated here from the current text rather than reusing the outcome of
        // isInputValid, so an existing directory shows nothing.
        String directoryName = pathTextField.getText();
        File directory = new File(directoryName);
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                JOptionPane.showMessageDialog(this,
                    directoryName + " is not a directory.",
                    "ERROR", JOptionPane.ERROR_MESSAGE);
            }
        }
        else {
            JOptionPane.showMessageDialog(this,
                directoryName + " does not exist.",
                "ERROR", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void acceptValues() {
        // Stored as the client source path, though the field started from the generator's general
        // source path.
        getGeneratorWizardState().getGenerator().setClientSourcePath(pathTextField.getText());
    }
}
