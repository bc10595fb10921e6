/*
 * Final input step of the generator wizard. It lists the Java classes to be generated, asks for
 * the root output directory and whether existing files may be overwritten, and on acceptance packs
 * every value from earlier steps into a Generator stored in the shared GeneratorWizardState.
 * Typing or browsing enables Next and Finish. prepareToBeDisplayed snapshots the path, the
 * checkbox and the Finish state so that getNextPanel can decide whether to rebuild the following
 * GenerateAntScripts1WizardPanel. isInputValid may create a missing directory after asking the
 * user, and showErrors explains a failed check afterwards.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
  * Input panel for prompting the user for the directory
  *  where the Java code is to be generated.
  */
public class JavaDirectoryWizardPanel
  extends GeneratorWizardPanel
{
  // Data fields.
  private String classpath;
  /**
   * These values arrive unchanged from earlier steps. The panel uses them to build the label text
   * and passes them on to the Generator in acceptValues.
   */
  private boolean inputClassIsInterface;
  private boolean inputClassIsWellKnownInterface;
  private boolean generateAgent;
  private String inputClassName;
  private String implementationClassName;
  private String wellKnownInterfaceName;
  private boolean onlyInterface;
  private Method[] methods;
  private String packageName;

  private JPanel mainLabelPanel;
  private JLabel mainLabel;

  private JPanel pathPanel;
  private JLabel pathLabel;
  private JTextField pathTextField;
  private JButton pathBrowseButton;

  private JPanel overwritePanel;
  private JCheckBox overwriteCheckBox;

  private WizardPanel nextPanel = null;

  /**
   * Snapshots from prepareToBeDisplayed. A change to either the path or the checkbox makes
   * getNextPanel build a fresh next panel.
   */
  private String initialJavaDirectoryName;
  private boolean initialOverwrite;
  private boolean initiallyFinishable;
 

  // Constructors.
  public JavaDirectoryWizardPanel(
    GeneratorWizardState generatorWizardState,
    String classpath,
    boolean inputClassIsInterface,
    boolean inputClassIsWellKnownInterface,
    boolean generateAgent,
    String inputClassName,
    String implementationClassName,
    String wellKnownInterfaceName,
    boolean onlyInterface,
    Method[] methods,
    String packageName)
  {

    super(generatorWizardState);

    // Set the data fields.
    this.classpath = classpath;
    this.inputClassIsInterface = inputClassIsInterface;
    this.inputClassIsWellKnownInterface = inputClassIsWellKnownInterface;
    this.generateAgent = generateAgent;
    this.inputClassName = inputClassName;
    this.implementationClassName = implementationClassName;
    this.wellKnownInterfaceName = wellKnownInterfaceName;
    this.onlyInterface = onlyInterface;
    this.methods = methods;
    this.packageName = packageName;
    mainLabelPanel = new JPanel();
    mainLabel = new JLabel();
    pathPanel = new JPanel();
    pathLabel = new JLabel();
    pathTextField = new JTextField();
    pathBrowseButton = new JButton();
    overwritePanel = new JPanel();
    overwriteCheckBox = new JCheckBox();

    // The file stub name.
    String stubFileName =
      GeneratorUtils.getClassNameFromPackagedClassName(wellKnownInterfaceName);

    // Add main label.
    String tempString = "";
    // Prefix for the listed class names. For package com.acme it is "com.acme.", so a stub of
    // Widget yields com.acme.WidgetRemoteInterface. An empty package gives no leading dot.
    String tempPackageName;
    // packageName must not be null, since equals is called on it.
    if (!(packageName.equals(""))) {
      tempPackageName = packageName + ".";
    } else {
      tempPackageName = "";
    }

    tempString += "The following Java classes will be generated:\n\n";

    // If the wellKnownInterfaceName class is not input,
    // display to user.
    if (!inputClassIsWellKnownInterface) {
      // A well-known interface the user picked already exists and is not listed. Otherwise the
      // interface to be generated heads the list.
      tempString += ("    " + wellKnownInterfaceName + "\n");
    }

    // With onlyInterface set, only the interface line, if any, appears. Otherwise a
    // RemoteInterface follows, plus the three Agent classes or the three Service classes, chosen
    // by generateAgent.
    if (!onlyInterface) {
      tempString += (
        "    " + tempPackageName + stubFileName + "RemoteInterface" + "\n");
      if (generateAgent) {
        tempString +=
          ("    " + tempPackageName + stubFileName + "Agent\n" +
           "    " + tempPackageName + stubFileName + "AgentHelper\n" +
           "    " + tempPackageName + stubFileName + "AgentRep\n");
      } else {
        tempString +=
          ("    " + tempPackageName + stubFileName + "Service\n" +
           "    " + tempPackageName + stubFileName + "ServiceHelper\n" +
           "    " + tempPackageName + stubFileName + "ServiceRep\n");
      }
    }

    GeneratorUtils.getPackageNameFromPackagedClassName(
      wellKnownInterfaceName);

    tempString += ("\nIn which directory would you like to place the " +
      "generated Java source files?\n\n" +

      "The directory which you specify will be the root of the directory " +
      "hierarchy matching the package\nheirarchy of the Java classes.  " +
      "If any of the relevant directories do not exist, they will be\n" +
      "created.\n\nIf you enter a relative directory " +
      "(i.e. one that does not begin with a file system root directory), " +
      "the\ndirectory will be relative to the directory from which " +
      "this application was started.\n\nBy default, if a file to be " +
      "generated already exists, it will not be overwritten.  If you " +
      "would prefer to\noverwrite existing files, please check the box " +
      "below.  Regardless, a message will be displayed if\na file to be " +
      "generated already exists.");

    mainLabel.setText(tempString);
    mainLabel.setForeground(Color.black);
    mainLabel.setUI(new MultiLineLabelUI());
    mainLabelPanel.add(mainLabel);
    add(mainLabelPanel);

    add(Box.createVerticalStrut(10));
    add(new JSeparator());
    add(Box.createVerticalStrut(10));

    // Add base path selector.
    pathPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    // The line break relies on the MultiLineLabelUI installed on this label below, as with the
    // main label.
    pathLabel.setText("Directory for generated\nJava source files:");
    pathLabel.setLabelFor(pathTextField);
    pathLabel.setForeground(Color.black);
    pathLabel.setUI(new MultiLineLabelUI());
    pathPanel.add(pathLabel);

    pathTextField.setColumns(30);
    pathTextField.addKeyListener(
      new KeyAdapter() {
        @Override
        public void keyTyped(KeyEvent evt) {
          pathTextFieldKeyTyped(evt);
        }
      }
    );
    pathPanel.add(pathTextField);

    pathBrowseButton.setForeground(Color.black);
    pathBrowseButton.setText("Browse . . .");
    pathBrowseButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          browseButtonActionPerformed(evt, pathTextField);
        }
      }
    );
    pathPanel.add(pathBrowseButton);
    add(pathPanel);

    // Add overwrite check box.
    overwritePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    overwriteCheckBox.setForeground(Color.black);
    overwriteCheckBox.setText("Overwrite existing files:");
    // LEADING places the text before the box, so it reads as a label ending in a colon.
    overwriteCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
    overwritePanel.add(overwriteCheckBox);
    add(overwritePanel);
  }


  /**
   * Unlike the class-name panel, Finish here follows Next unconditionally. A non-empty prospective
   * path enables both buttons, and an empty one disables both.
   */
  final void pathTextFieldKeyTyped(KeyEvent evt) {
    String tempString = GeneratorUtils.getNewTextFieldText(
      evt.getKeyChar(), pathTextField);
    if (tempString.length() == 0) {
      wizardState.setNextButtonEnabled(false);
      wizardState.setFinishButtonEnabled(false);
    } else {
      wizardState.setNextButtonEnabled(true);
      wizardState.setFinishButtonEnabled(true);
    }
  }


  // Browse button event handler.
  private void browseButtonActionPerformed(ActionEvent evt, JTextField tField) {

    // The chooser opens at the typed path, or at the shared default path when the field is empty.
    String tempString = tField.getText();
    if (tempString.equals("")) {
      tempString = getGeneratorWizardState().getDefaultPath();
    }

    JFileChooser fileChooser = new JFileChooser(tempString);
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int returnVal = fileChooser.showDialog(this, "Select Directory");
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File tempFile = fileChooser.getSelectedFile();
      // Remembers the parent of the chosen directory as the shared default. For example, choosing
      // /home/u/out stores /home/u, so the next chooser that falls back to the default opens one
      // level above the last choice.
      getGeneratorWizardState().setDefaultPath(tempFile.getParent());
      tField.setText(tempFile.getAbsolutePath());
      // A chosen directory fills the field, so both buttons are enabled without waiting for a key
      // event.
      wizardState.setNextButtonEnabled(true);
      wizardState.setFinishButtonEnabled(true);
    }
  }


  // Methods implemented from WizardPanel.
  public WizardPanel
  getNextPanel()
  {

    // Any change to the directory or the overwrite flag since the panel was displayed forces a new
    // GenerateAntScripts1WizardPanel. Otherwise the earlier one is reused along with whatever was
    // entered there.
    if ((nextPanel == null) ||
        (!(initialJavaDirectoryName.equals(pathTextField.getText()))) ||
        (initialOverwrite != overwriteCheckBox.isSelected()))
    {

      nextPanel = new GenerateAntScripts1WizardPanel(getGeneratorWizardState());
    }

    // Regardless of value of initiallyFinishable,
    // finish must not be enabled.
    wizardState.setFinishButtonEnabled(false);
    
    return(nextPanel);
  }


  public void
  prepareToBeDisplayed()
  {

    // Set Next and Finished buttons as appropriate.
    if ((pathTextField.getText()).equals("")) {
      wizardState.setNextButtonEnabled(false);
      wizardState.setFinishButtonEnabled(false);
    } else {
      wizardState.setNextButtonEnabled(true);
      wizardState.setFinishButtonEnabled(true);
    }

    // Cache values.
    initialJavaDirectoryName = pathTextField.getText();
    initialOverwrite = overwriteCheckBox.isSelected();
    // Read just after Finish was set from the path, so it equals whether the path is non-empty.
    initiallyFinishable = wizardState.isFinishButtonEnabled();
  }


  /**
   * This check has side effects: it may prompt the user and create directories. Every rejection
   * except the empty-path one also disables Finish.
   */
  public boolean
  isInputValid()
  {

    // Check directory.
    String tempString = pathTextField.getText();
    if (tempString.equals("")) {
      return(false);
    }

    // A relative path resolves against the working directory, as the label text tells the user.
    File tempFile = new File(tempString);
    if (tempFile.exists()) {

      // File does already exist.
      if (tempFile.isDirectory()) {
        // An existing directory is accepted as it is; nothing here checks whether it can be
        // written.
        return(true);
      } else {
        // Something unexpected exists with that name.
        wizardState.setFinishButtonEnabled(false);
        return(false);
      }
    } else {

      // File does not exist.
      if ((JOptionPane.
        showConfirmDialog(this,
        ("Directory " + tempString + " does not exist.\n" +
          "Do you want to create it?"), "DIRECTORY DOES NOT EXIST",
          JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION))
      {

        // Create the directories.
        try {
          // mkdirs also creates missing parents, for example out/src/gen when only out exists. It
          // returns false if any level cannot be made.
          if (tempFile.mkdirs()) {
            return(true);
          } else {
            JOptionPane.showMessageDialog(this,
              ("Could not create directory " + tempString + "."), "ERROR",
              JOptionPane.ERROR_MESSAGE);
            wizardState.setFinishButtonEnabled(false);
            return(false);
          }
        } catch (SecurityException sex) {
          // A SecurityException from mkdirs is reported the same way as a false return.
          JOptionPane.showMessageDialog(this,
            ("Could not create directory " + tempString + "."), "ERROR",
             JOptionPane.ERROR_MESSAGE);
          wizardState.setFinishButtonEnabled(false);
          return(false);
        }
      } else {
        // Declining to create the directory rejects the input without a message here; showErrors
        // then reports the path as missing.
        wizardState.setFinishButtonEnabled(false);
        return(false);
      }
    }
  }


  /**
   * Run after isInputValid fails. A path that still does not exist is reported as missing, whether the
   * user declined creation or it failed.
   */
  public void
  showErrors()
  {

    String tempString = pathTextField.getText();
    File tempFile = new File(tempString);
    // An existing directory produces no message, which matches the case that isInputValid accepts.
    if (tempFile.exists()) {
      // File does exist.
      if (!(tempFile.isDirectory())) {
        JOptionPane.showMessageDialog(this,
          (tempString + " is not a directory."), "ERROR",
          JOptionPane.ERROR_MESSAGE);
      }
    } else {
      // File does not exist and could not be created.
      JOptionPane.showMessageDialog(this,
        (tempString + " does not exist."), "ERROR",
        JOptionPane.ERROR_MESSAGE);
    }
  }


  /**
   * Combines this panel's directory and overwrite choice with every value passed down from earlier
   * steps. Each call replaces any Generator stored in the shared state before.
   */
  public void
  acceptValues()
  {

    // Create a new Generator that includes all of the information
    // provided thus far.
    Generator generator = new Generator(
      classpath, inputClassIsInterface, inputClassIsWellKnownInterface,
        generateAgent, inputClassName, implementationClassName,
          wellKnownInterfaceName, onlyInterface, methods, packageName,
            pathTextField.getText(), overwriteCheckBox.isSelected());

    getGeneratorWizardState().setGenerator(generator);
  }
}
