/*
 * Wizard step that asks for the fully qualified name of the class that implements the chosen
 * interface. The constructor builds an explanatory label and a text field. The label's first
 * sentence depends on whether the interface extends AgentRep or ServiceRep, and the field's key
 * listener switches Next and Finish on or off. prepareToBeDisplayed records the field text and the
 * Finish state, and getNextPanel compares against that record to decide whether to rebuild the
 * following panel. That panel is a PackageWizardPanel for a well-known interface and a
 * WellKnownInterfaceNameWizardPanel otherwise. isInputValid and showErrors apply the same
 * packaged-class-name check.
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

public class ImplementationClassNameWizardPanel
  extends GeneratorWizardPanel
{
  // Data fields.
  private String classpath;
  private boolean inputClassIsWellKnownInterface;
  private boolean generateAgent;
  private String inputClassName;
  private Method[] methods;

  private JPanel mainLabelPanel;
  private JLabel mainLabel;

  private JPanel namePanel;
  private JLabel nameLabel;
  private JTextField nameTextField;

  private WizardPanel nextPanel = null;

  /**
   * Snapshot taken in prepareToBeDisplayed. getNextPanel reuses its cached next panel only while
   * the field still equals this text.
   */
  private String initialImplementationClassName;
  private boolean initiallyOnlyInterface;
  /**
   * Whether Finish was enabled when the panel appeared. Typing a non-empty name re-enables Finish
   * only if it was.
   */
  private boolean initiallyFinishable;
 

  // Constructors.
  public ImplementationClassNameWizardPanel(
    GeneratorWizardState generatorWizardState,
    String classpath,
    boolean inputClassIsWellKnownInterface,
    boolean generateAgent,
    String inputClassName,
    Method[] methods)
  {

    super(generatorWizardState);

    // Set the data fields.
    this.classpath = classpath;
    this.inputClassIsWellKnownInterface = inputClassIsWellKnownInterface;
    this.generateAgent = generateAgent;
    this.inputClassName = inputClassName;
    this.methods = methods;
    mainLabelPanel = new JPanel();
    mainLabel = new JLabel();
    namePanel = new JPanel();
    nameLabel = new JLabel();
    nameTextField = new JTextField();


    // Add main label.
    String tempString = "";
    if (inputClassIsWellKnownInterface) {
      if (generateAgent) {
        tempString +=
          ("You have selected an interface that extends AgentRep.  " +
            "This interface will be\nused as the well-known interface " +
            "of the agent that gets generated.\n");
      } else {
        tempString +=
          ("You have selected an interface that extends ServiceRep.  " +
            "This interface will be\nused as the well-known interface " +
            "of the service that gets generated.\n");
      }
    } else {
      tempString +=
        "You have selected an interface.\n";
    }
    tempString += (
      "\nPlease enter the name that should be used in the generated code " +
        "for the class that\nimplements this interface (i.e. the class " +
        "that actually implements the functionality\nof each of the " +
        "methods in the interface).  The class name should include " +
        "the fully\nspecified package name in dotted notation (e.g. " +
        "com.acme.product.Widget).  Include\nthe package name and the " +
        "class name, but do not include the file name extension\n\".class\" " +
        "at the end of the name.");

    mainLabel.setText(tempString);
    mainLabel.setForeground(Color.black);
    mainLabel.setUI(new MultiLineLabelUI());
    mainLabelPanel.add(mainLabel);
    add(mainLabelPanel);

    add(Box.createVerticalStrut(10));
    add(new JSeparator());
    add(Box.createVerticalStrut(10));

    // Add name selector.
    namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    nameLabel.setText("Implementation class name:");
    nameLabel.setForeground(Color.black);
    nameLabel.setLabelFor(nameTextField);
    namePanel.add(nameLabel);

    nameTextField.setColumns(30);
    nameTextField.addKeyListener(
      new KeyAdapter() {
        @Override
        public void keyTyped(KeyEvent evt) {
          nameTextFieldKeyTyped(evt);
        }
      }
    );
    namePanel.add(nameTextField);
    add(namePanel);
  }


  /**
   * Derives the prospective text from the typed character through
   * GeneratorUtils.getNewTextFieldText instead of reading the field. An empty result disables both
   * Next and Finish. A non-empty one always enables Next, but enables Finish only when it was
   * enabled on arrival.
   */
  final void nameTextFieldKeyTyped(KeyEvent evt) {
    String tempString = GeneratorUtils.getNewTextFieldText(
      evt.getKeyChar(), nameTextField);
    if (tempString.length() == 0) {
      wizardState.setNextButtonEnabled(false);
      wizardState.setFinishButtonEnabled(false);
    } else {
      wizardState.setNextButtonEnabled(true);
      if (initiallyFinishable) {
        wizardState.setFinishButtonEnabled(true);
      }
    }
  }


  // Methods implemented from WizardPanel.
  public WizardPanel
  getNextPanel()
  {

    // A new panel is built when none exists yet or when the name differs from the snapshot, so
    // later steps never hold a stale implementation class name. An unchanged name keeps the later
    // panel and what the user entered there. The first call short-circuits on the null panel;
    // later calls need the snapshot that prepareToBeDisplayed sets.
    if ((nextPanel == null) ||
        (!(initialImplementationClassName.equals(nameTextField.getText()))))
    {
      // If the implementation class name has changed,
      // regenerate next panel.
        if (inputClassIsWellKnownInterface) {
          // The selected interface is itself the well-known interface, so inputClassName is passed
          // both as the input class and as the well-known interface name.
          nextPanel = new PackageWizardPanel(
            getGeneratorWizardState(), classpath, true, true, generateAgent,
            inputClassName, nameTextField.getText(), inputClassName, false,
            methods);
        } else {
          // A plain interface still needs a well-known interface name, which is chosen on the next
          // step.
          nextPanel = new WellKnownInterfaceNameWizardPanel(
            getGeneratorWizardState(), classpath, true,
            inputClassName, nameTextField.getText(), methods);
        }
    }

    return(nextPanel);
  }


  public void
  prepareToBeDisplayed()
  {

    // Set Next and Finished buttons as appropriate.
    if ((nameTextField.getText()).equals("")) {
      wizardState.setNextButtonEnabled(false);
    } else {
      wizardState.setNextButtonEnabled(true);
    }

    // Cache values.
    initialImplementationClassName = nameTextField.getText();
    // Captured after Next is adjusted but with Finish untouched, so it reflects the state that
    // earlier steps left.
    initiallyFinishable = wizardState.isFinishButtonEnabled();
  }


  public boolean
  isInputValid()
  {

    // Check the fields.
    if (!(GeneratorUtils.isValidPackagedClassName(nameTextField.getText()))) {
      // Only the format of the name is checked, through GeneratorUtils.isValidPackagedClassName;
      // nothing here looks up whether the class exists.
      return(false);
    }

    return(true);
  }


  public void
  showErrors()
  {

    if (!(GeneratorUtils.isValidPackagedClassName(nameTextField.getText())))
    {
      // Repeats the isInputValid check, so a message appears only for an invalid name.
      JOptionPane.showMessageDialog(this,
        (nameTextField.getText() +
          " is not a valid Java packaged class name."), "ERROR",
            JOptionPane.ERROR_MESSAGE);
    }
  }


  /**
   * Nothing needs storing, because the name travels to the next panel through its constructor in
   * getNextPanel.
   */
  public void
  acceptValues()
  {

    // Null method.
  }
}
