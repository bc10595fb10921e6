/*
 * Collects the root directory for the class files that the generated Ant scripts will compile,
 * with the field starting from the generator's source path value. It follows the same pattern as
 * the Ant script directory step. Typing and the Browse chooser drive the Next and Finish buttons
 * against a Finish state recorded at display. isInputValid checks the directory or creates it with
 * the user's consent, showErrors explains a rejection, and acceptValues stores the path as the
 * compiled path. When getNextPanel builds a fresh command line arguments panel, it also turns
 * Finish on.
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
   This WizardPanel asks the user where she wishes to place the compiled
   Java class files (using the Ant scripts, of course).
 */
public class GenerateAntScripts3WizardPanel extends GeneratorWizardPanel {
    private JPanel mainLabelPanel;
    private JLabel mainLabel;
    private JPanel pathPanel;
    private JLabel pathLabel;
    private JTextField pathTextField;
    private JButton pathBrowseButton;

    /**
     * Cached arguments panel, replaced only when the path changes.
     */
    private WizardPanel nextPanel = null;
    /**
     * Both values are recorded by prepareToBeDisplayed and read later by getNextPanel and the key
     * handler.
     */
    private String initialPath;
    private boolean initiallyFinishable;

    public GenerateAntScripts3WizardPanel(GeneratorWizardState generatorWizardState) {
        super(generatorWizardState);

        mainLabelPanel = new JPanel();
        mainLabel = new JLabel();
        pathPanel = new JPanel();
        pathLabel = new JLabel();
        pathTextField = new JTextField();
        pathBrowseButton = new JButton();

        String labelText =
            "The generated Ant scripts will compile the generated Java source files into Java class files.  In which\n" +
            "directory would you like the compiled Java class files to be placed?\n\n" +
            "The directory which you specify will be the root of the directory hierarchy matching the package\n" +
            "heirarchy of the Java classes.  If any of the relevant directories do not exist, they will be created.\n\n" +
            "If the directory does not exist, it will be created.  If you enter a relative directory (i.e. one that does\n" +
            "not begin with a file system root directory), the directory will be relative to the directory in which the\n" +
            "Ant script files are placed.";
        mainLabel.setText(labelText);
        mainLabel.setForeground(Color.black);
        mainLabel.setUI(new MultiLineLabelUI());
        mainLabelPanel.add(mainLabel);
        add(mainLabelPanel);

        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));

        pathPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        pathLabel.setText("Directory for compiled\nJava class files:");
        pathLabel.setLabelFor(pathTextField);
        pathLabel.setForeground(Color.black);
        pathLabel.setUI(new MultiLineLabelUI());
        pathPanel.add(pathLabel);

        pathTextField.setColumns(30);
        // Initialized from the source path value, not from the Ant path chosen on the previous
        // panel.
        pathTextField.setText(getGeneratorWizardState().getGenerator().getSourcePath());
        // keyTyped arrives before the field applies the character, so pathTextFieldKeyTyped works
        // from the computed new text.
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
     * A field cleared to empty disables Next and Finish. Any non-empty text re-enables Next, and
     * restores Finish only when Finish was enabled at display time.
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
     * Opens the chooser at the current text, or at the shared default path if the field is blank.
     * On approval it records the selection's parent as the new default and writes the absolute
     * path into the field; for example, picking /work/classes stores /work and shows
     * /work/classes.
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
            getGeneratorWizardState().setDefaultPath(file.getParent());

            // Set the text field.
            textField.setText(file.getAbsolutePath());
            wizardState.setNextButtonEnabled(true);
            wizardState.setFinishButtonEnabled(true);
        }
    }

    public WizardPanel getNextPanel() {
        if (nextPanel == null || !initialPath.equals(pathTextField.getText())) {
            nextPanel = new GenerateAntScripts4WizardPanel(getGeneratorWizardState());
            // Finish is switched on only when a fresh arguments panel is built; reusing the cached
            // one leaves Finish as it was.
            wizardState.setFinishButtonEnabled(true);
        }

        return nextPanel;
    }

    /**
     * Enables Next only for a non-empty field, then records the text and the Finish state left by
     * the earlier panels.
     */
    public void prepareToBeDisplayed() {
        if (pathTextField.getText().equals("")) {
            wizardState.setNextButtonEnabled(false);
        } else {
            wizardState.setNextButtonEnabled(true);
        }
        initialPath = pathTextField.getText();
        initiallyFinishable = wizardState.isFinishButtonEnabled();
    }

    /**
     * Rules: an empty field fails with no dialog, an existing directory passes, and an existing
     * file fails. A missing path is created with mkdirs only if the user confirms. Every failure
     * other than the empty field disables Finish. The check uses File, so a relative path is
     * resolved against the process working directory.
     */
    public boolean isInputValid() {
        String path = pathTextField.getText();

        if (path.equals("")) {
            return false;
        } else {
            File file = new File(path);

            if (file.exists()) {
                if (file.isDirectory()) {
                    return true;
                } else {
                    wizardState.setFinishButtonEnabled(false);
                    return false;
                }
            } else {
                int answer = JOptionPane.showConfirmDialog(this,
                                                           "Directory " + path + " does not exist.\n" +
                                                           "Do you want to create it?",
                                                           "DIRECTORY DOES NOT EXIST",
                                                           JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION) {
                    try {
                        // mkdirs also creates every missing parent, for example both classes and
                        // classes/com when neither exists. It returns false if any part cannot be
                        // made.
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
     * Works out the message from the disk again; an existing directory produces no dialog.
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
        // The text is stored unchanged, so a relative entry stays relative when the generator
        // receives it.
        getGeneratorWizardState().getGenerator().setCompiledPath(pathTextField.getText());
    }
}
