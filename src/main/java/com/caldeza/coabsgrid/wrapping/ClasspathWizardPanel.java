/*
 * Collects the classpath used to load the input class, as the first page of the generator wizard.
 * The user can type into the field, or append the system classpath, a chosen directory, or a
 * chosen jar or zip file, each joined with the platform path separator; the field can also be
 * cleared. prepareToBeDisplayed records the text and the Finish state. Typing and clearing restore
 * Finish only when the text matches that record, while the append actions always disable it.
 * getNextPanel passes the raw text to ClassNameWizardPanel, which replaces an empty value with the
 * system classpath.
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
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class ClasspathWizardPanel extends GeneratorWizardPanel {

    private JPanel        mainLabelPanel;
    private JLabel        mainLabel;
    private JPanel        classpathPanel;
    private JLabel        classpathLabel;
    private JTextField    classpathTextField;
    private JPanel        classpathButtonPanel;
    private JButton       classpathSystemButton;
    private JButton       classpathAddDirButton;
    private JButton       classpathAddJarButton;
    private JButton       classpathClearButton;

    /**
     * Cached next page, rebuilt only when the classpath text differs from the recorded value. A
     * rebuild discards the name and exclusions entered on the class-name page.
     */
    private WizardPanel   nextPanel = null;
    /**
     * Set in prepareToBeDisplayed. clear, the key handler and getNextPanel all dereference it, so
     * that call must come first.
     */
    private String        initialClasspath;
    private boolean       initiallyFinishable;


    public ClasspathWizardPanel(GeneratorWizardState state) {
        super(state);

        mainLabelPanel           = new JPanel();
        mainLabel                = new JLabel();
        classpathPanel           = new JPanel();
        classpathLabel           = new JLabel();
        classpathTextField       = new JTextField();
        classpathButtonPanel     = new JPanel();
        classpathSystemButton    = new JButton();
        classpathAddDirButton    = new JButton();
        classpathAddJarButton    = new JButton();
        classpathClearButton     = new JButton();

        mainLabelPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        mainLabel.setText(
"Welcome to the CoABS Grid Code AutoGenerator!" + "\n\n" +
"This tool will take an existing compiled Java class or interface and will generate code necessary to" + "\n" +
"make it available on the CoABS Grid as a Grid service or a Grid agent." + "\n\n" +
"Please enter the classpath.  This should include the path containing the compiled class file that you" + "\n" +
"wish to start from as well as the path to any classes that it depends upon.  If you leave the classpath" + "\n" +
"blank, the classpath that this application was started with (the system classpath) will be used.");


        mainLabel.setForeground(Color.black);
        mainLabel.setUI(new MultiLineLabelUI());
        mainLabelPanel.add(mainLabel);
        add(mainLabelPanel);
        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));

        classpathPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        classpathLabel.setText("Classpath:");
        classpathLabel.setForeground(Color.black);
        classpathLabel.setLabelFor(classpathTextField);
        classpathPanel.add(classpathLabel);

        classpathTextField.setColumns(40);
        classpathTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent event) {
                classpathTextFieldKeyTyped(event);
            }
        });
        classpathPanel.add(classpathTextField);
        add(classpathPanel);

        classpathButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        classpathSystemButton.setMnemonic('S');
        classpathSystemButton.setText("Add System Classpath");
        classpathSystemButton.addActionListener (new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addSystemClasspath();
            }
        });
        classpathButtonPanel.add(classpathSystemButton);

        classpathAddDirButton.setMnemonic('D');
        classpathAddDirButton.setText("Add Directory . . .");
        classpathAddDirButton.addActionListener (new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addDirectory();
            }
        });
        classpathButtonPanel.add(classpathAddDirButton);

        classpathAddJarButton.setMnemonic('J');
        classpathAddJarButton.setText("Add Jar/Zip File . . .");
        classpathAddJarButton.addActionListener (new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addJarFile();
            }
        });
        classpathButtonPanel.add(classpathAddJarButton);

        classpathClearButton.setMnemonic('l');
        classpathClearButton.setText("Clear");
        classpathClearButton.addActionListener (new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                clear();
            }
        });
        classpathButtonPanel.add(classpathClearButton);

        add(classpathButtonPanel);

    }


    private void addSystemClasspath() {
        String classpath = classpathTextField.getText();
        // The button, directory and jar additions set the text directly without a key event, so
        // each disables Finish itself, as a typed change does.
        if (classpath.equals("")) {
            // An empty field takes the system classpath alone, which avoids a leading separator.
            // If the property is unset, getProperty falls back to the supplied default.
            classpathTextField.setText(System.getProperty("java.class.path", ""));
        }
        else {
            // Example: with lib/a.jar in the field on a Unix-like system, the result is lib/a.jar,
            // a colon, then the system classpath. On Windows, the separator is a semicolon.
            classpathTextField.setText(classpath + File.pathSeparatorChar +
                                        System.getProperty("java.class.path", ""));
        }
        wizardState.setFinishButtonEnabled(false);
    }


    private void addDirectory() {
        // The chooser opens in the folder remembered in the wizard state. An approved choice
        // stores the selected item's parent, so the next Add Directory or Add Jar dialog opens one
        // level above the last pick.
        JFileChooser chooser = new JFileChooser(getGeneratorWizardState().getDefaultPath());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int response = chooser.showDialog(this, "Select Directory");

        // Cancel or close leaves both the text and Finish untouched.
        if (response == JFileChooser.APPROVE_OPTION) {
            File selectedDir = chooser.getSelectedFile();
            getGeneratorWizardState().setDefaultPath(selectedDir.getParent());
            String classpath = classpathTextField.getText();
            if (classpath.equals("")) {
                // Absolute paths keep the entry independent of the application's working
                // directory.
                classpathTextField.setText(selectedDir.getAbsolutePath());
            }
            else {
                classpathTextField.setText(classpath + File.pathSeparatorChar +
                                            selectedDir.getAbsolutePath());
            }
            wizardState.setFinishButtonEnabled(false);
        }
    }


    private void addJarFile() {
        JFileChooser chooser = new JFileChooser(getGeneratorWizardState().getDefaultPath());
        // FILES_ONLY lets any file be chosen; the jar or zip type is not checked here.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int response = chooser.showDialog(this, "Select File");

        if (response == JFileChooser.APPROVE_OPTION) {
            File selectedFile = chooser.getSelectedFile();
            getGeneratorWizardState().setDefaultPath(selectedFile.getParent());
            String classpath = classpathTextField.getText();
            if (classpath.equals(""))    {
                classpathTextField.setText(selectedFile.getAbsolutePath());
            }
            else {
                classpathTextField.setText(classpath + File.pathSeparatorChar +
                                            selectedFile.getAbsolutePath());
            }
            wizardState.setFinishButtonEnabled(false);
        }
    }


    /**
     * Clear is the only button that can bring Finish back. An empty field counts as unchanged when
     * the page was first shown with an empty classpath and Finish was enabled at that time.
     */
    private void clear() {
        classpathTextField.setText("");
        if (initialClasspath.equals("")) {
            // this is the default
            if (initiallyFinishable) {
                wizardState.setFinishButtonEnabled(true);
            }
        }
        else {
            wizardState.setFinishButtonEnabled(false);
        }
    }


    final void classpathTextFieldKeyTyped(KeyEvent keyEvent) {
        // The new text must be computed because keyTyped fires before the field shows the new
        // character. Finish follows whether that text equals the recorded value; for example,
        // deleting a typed character back to the original text re-enables Finish.
        String newText = GeneratorUtils.getNewTextFieldText(keyEvent.getKeyChar(), classpathTextField);
        if (initialClasspath.equals(newText)) {
            // this is the default
            if (initiallyFinishable) {
                wizardState.setFinishButtonEnabled(true);
            }
        }
        else {
            wizardState.setFinishButtonEnabled(false);
        }
    }
    
    
    public WizardPanel getNextPanel() {
        // ClassNameWizardPanel substitutes the system classpath for empty text, so a blank field
        // here is valid input.
        if (nextPanel == null || !initialClasspath.equals(classpathTextField.getText())) {
            nextPanel = new ClassNameWizardPanel(getGeneratorWizardState(), classpathTextField.getText());
        }
        return nextPanel;
    }


    public void prepareToBeDisplayed() {
        // Next is always enabled because every classpath, including an empty one, is accepted at
        // this point.
        wizardState.setNextButtonEnabled(true);
        initialClasspath = classpathTextField.getText();
        initiallyFinishable = wizardState.isFinishButtonEnabled();
    }


    /**
     * There is nothing to check beyond the text itself, so this check always passes and the hooks
     * below do nothing.
     */
    public boolean isInputValid() {
        return true;
    }


    public void showErrors() {
    }


    public void acceptValues() {
    }
}
