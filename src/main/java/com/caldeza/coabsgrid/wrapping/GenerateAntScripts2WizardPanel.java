/*
 * Collects the directory where the Ant build files will be written. The field starts from the
 * generator's source path value, and the prompt lists the agent or service build file names to
 * expect. Typing and the Browse chooser keep the wizard's Next and Finish buttons in step with
 * whether the field is empty, using the Finish state recorded when the panel was shown.
 * isInputValid checks the path on disk and may create it after asking the user, showErrors
 * explains a rejected path, and acceptValues stores the path as the Ant path. getNextPanel leads
 * to the compiled-classes directory panel and rebuilds it when the path has changed.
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
   This WizardPanel asks the user for the directory in which the Ant
   scripts should be generated.
 */
public class GenerateAntScripts2WizardPanel extends GeneratorWizardPanel {
    private JPanel mainLabelPanel;
    private JLabel mainLabel;
    private JPanel pathPanel;
    private JLabel pathLabel;
    private JTextField pathTextField;
    private JButton pathBrowseButton;

    /**
     * Cached next panel, managed by getNextPanel.
     */
    private WizardPanel nextPanel = null;
    /**
     * Field text and Finish state recorded in prepareToBeDisplayed. They are used to detect edits
     * and to decide whether typing may re-enable Finish.
     */
    private String initialPath;
    private boolean initiallyFinishable;

    public GenerateAntScripts2WizardPanel(GeneratorWizardState generatorWizardState) {
        super(generatorWizardState);

        mainLabelPanel = new JPanel();
        mainLabel = new JLabel();
        pathPanel = new JPanel();
        pathLabel = new JLabel();
        pathTextField = new JTextField();
        pathBrowseButton = new JButton();

        String labelTextPrefix =
            "The following Ant script files will be generated:\n\n";
        String labelText;
        if (getGeneratorWizardState().getGenerator().getGenerateAgent()) {
            labelText =
                labelTextPrefix +
                "    build-agent.xml\n" +
                "    build-agent.props\n\n" +
                "You will be able to compile the agent by typing:\n\n" +
                "    ant -buildfile build-agent.xml\n\n" +
                "You will be able to run the agent by typing:\n\n" +
                "    ant -buildfile build-agent.xml run\n";
        } else {
            labelText =
                labelTextPrefix +
                "    build-service.xml\n" +
                "    build-service.props\n\n" +
                "You will be able to compile the service by typing:\n\n" +
                "    ant -buildfile build-service.xml\n\n" +
                "You will be able to run the service by typing:\n\n" +
                "    ant -buildfile build-service.xml run\n";
        }
        labelText = labelText +
            "\nIn which directory would you like to place these generated Ant scripts?\n\n" +
            "If the directory does not exist, it will be created.  If you enter a relative directory (i.e. one that does\n" +
            "not begin with a file system root directory), the directory will be relative to the directory from which\n" +
            "this application was started.";
        mainLabel.setText(labelText);
        mainLabel.setForeground(Color.black);
        mainLabel.setUI(new MultiLineLabelUI());
        mainLabelPanel.add(mainLabel);
        add(mainLabelPanel);

        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));

        pathPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        pathLabel.setText("Directory for generated\nAnt scripts:");
        pathLabel.setLabelFor(pathTextField);
        pathLabel.setForeground(Color.black);
        pathLabel.setUI(new MultiLineLabelUI());
        pathPanel.add(pathLabel);

        pathTextField.setColumns(30);
        // Starts from the generator's source path value.
        pathTextField.setText(getGeneratorWizardState().getGenerator().getSourcePath());
        // keyTyped fires before the field applies the key, so pathTextFieldKeyTyped asks
        // GeneratorUtils for the text as it will be after the keystroke.
        pathTextField.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {pathTextFieldKeyTyped(e);}
            });
        pathPanel.add(pathTextField);

        pathBrowseButton.setForeground(Color.black);
        pathBrowseButton.setText("Browse . . .");
        pathBrowseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {browseButtonActionPerformed(e, pathTextField);}
            });
        pathPanel.add(pathBrowseButton);

        add(pathPanel);
    }

    /**
     * Empty text disables both Next and Finish. Non-empty text enables Next, and enables Finish
     * only if Finish was enabled when the panel was shown, so typing cannot make the wizard
     * finishable when it was not at display.
     */
    final void pathTextFieldKeyTyped(KeyEvent event) {
        String newText = GeneratorUtils.getNewTextFieldText(event.getKeyChar(), pathTextField);

        if (newText.length() == 0) {
            wizardState.setNextButtonEnabled(false);
            wizardState.setFinishButtonEnabled(false);
        } else {
            wizardState.setNextButtonEnabled(true);
            if (initiallyFinishable) {
                wizardState.setFinishButtonEnabled(true);
            }
        }
    }

    /**
     * The chooser opens at the field's directory, or at the shared default path when the field is
     * empty. Cancelling leaves the field and the buttons untouched.
     */
    private void browseButtonActionPerformed(ActionEvent e, JTextField textField) {
        String currentBrowseDir = textField.getText();
        if (currentBrowseDir.equals("")) {
            currentBrowseDir = getGeneratorWizardState().getDefaultPath();
        }
        JFileChooser fileChooser = new JFileChooser(currentBrowseDir);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int value = fileChooser.showDialog(this, "Select Directory");
        if (value == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            // Saves the chosen directory's parent as the shared default, so a later chooser with
            // an empty field opens one level above this selection; for example, picking
            // /work/build stores /work.
            getGeneratorWizardState().setDefaultPath(file.getParent());

            // Set the text field.
            textField.setText(file.getAbsolutePath());
            wizardState.setNextButtonEnabled(true);
            wizardState.setFinishButtonEnabled(true);
        }
    }

    public WizardPanel getNextPanel() {
        // initialPath is set by prepareToBeDisplayed, so this comparison relies on that call
        // having happened before any later request; the first request short-circuits on the null
        // cache. Changing the path discards the old next panel and its entries.
        if (nextPanel == null || !initialPath.equals(pathTextField.getText())) {
            nextPanel = new GenerateAntScripts3WizardPanel(getGeneratorWizardState());
        }

        return nextPanel;
    }

    public void prepareToBeDisplayed() {
        // Next follows whether the field is empty. Finish is left as the previous panel set it and
        // is then recorded.
        if (pathTextField.getText().equals("")) {
            wizardState.setNextButtonEnabled(false);
        } else {
            wizardState.setNextButtonEnabled(true);
        }
        initialPath = pathTextField.getText();
        initiallyFinishable = wizardState.isFinishButtonEnabled();
    }

    /**
     * This check has side effects: it may show a confirmation dialog and create directories, and
     * it disables Finish on every rejection except an empty field. File resolves a relative path
     * against the process working directory.
     */
    public boolean isInputValid() {
        String path = pathTextField.getText();

        if (path.equals("")) {
            return false;
        } else {
            File file = new File(path);

            // An existing plain file is rejected, and showErrors then reports that it is not a
            // directory.
            if (file.exists()) {
                if (file.isDirectory()) {
                    return true;
                } else {
                    wizardState.setFinishButtonEnabled(false);
                    return false;
                }
            } else {
                // Worked case: for a missing path build/ant, answering Yes runs mkdirs, which
                // creates build and build/ant together and returns true. Answering No returns
                // false, and showErrors then reports that the path does not exist.
                int answer = JOptionPane.showConfirmDialog(this,
                                                           "Directory " + path + " does not exist.\n" +
                                                           "Do you want to create it?",
                                                           "DIRECTORY DOES NOT EXIST",
                                                           JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION) {
                    try {
                        if (file.mkdirs()) {
                            return true;
                        } else {
                            JOptionPane.showMessageDialog(this,
                                                          "Could not create directory " + path + ".",
                                                          "ERROR", JOptionPane.ERROR_MESSAGE);
                            wizardState.setFinishButtonEnabled(false);
                            return false;
                        }
                    } catch (SecurityException e) {
                        JOptionPane.showMessageDialog(this,
                                                      "Could not create directory " + path + ".",
                                                      "ERROR", JOptionPane.ERROR_MESSAGE);
                        wizardState.setFinishButtonEnabled(false);
                        return false;
                    }
                } else {
                    wizardState.setFinishButtonEnabled(false);
                    return false;
                }
            }
        }
    }

    /**
     * Works out the reason from the disk again rather than reusing the result of isInputValid, and
     * shows nothing for an existing directory.
     */
    public void showErrors() {
        String path = pathTextField.getText();

        File file = new File(path);
        if (file.exists()) {
            if (!file.isDirectory()) {
                JOptionPane.showMessageDialog(this, path + " is not a directory.", "ERROR",
                                              JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, path + " does not exist.", "ERROR",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    public void acceptValues() {
        // Stores the text as typed, so a relative path stays relative.
        getGeneratorWizardState().getGenerator().setAntPath(pathTextField.getText());
    }
}
