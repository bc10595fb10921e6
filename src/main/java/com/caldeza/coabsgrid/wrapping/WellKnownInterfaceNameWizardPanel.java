/*
 * Builds the page that takes the fully qualified name of the well-known interface and an
 * only-interface choice, and passes both, with the earlier pages' values, to an
 * AgentOrServiceWizardPanel. The prompt's first line names an interface or a class according to
 * inputClassIsInterface. prepareToBeDisplayed snapshots the name, the check box and the Finish
 * state. The key and item listeners compare later edits with that snapshot to set Next and Finish,
 * and getNextPanel builds a new next page only when the name or the check box differs from it.
 * isInputValid and showErrors both apply isValidPackagedClassName.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Asks for the name of the well-known interface to generate, and whether only that interface
 * should be generated.
 */
public class WellKnownInterfaceNameWizardPanel
  extends GeneratorWizardPanel
{
  // Data fields.
  private String classpath;
  /**
   * Carried unchanged to the AgentOrServiceWizardPanel built in getNextPanel.
   */
  private boolean inputClassIsInterface;
  private String inputClassName;
  private String implementationClassName;
  private Method[] methods;

  private JPanel mainLabelPanel;
  private JLabel mainLabel;

  private JPanel namePanel;
  private JLabel nameLabel;
  private JTextField nameTextField;

  private JPanel onlyInterfacePanel;
  private JCheckBox onlyInterfaceCheckBox;

  /**
   * Cached next page; it stays null until getNextPanel first runs.
   */
  private WizardPanel nextPanel = null;

  /**
   * Snapshot taken by prepareToBeDisplayed. getNextPanel and both listeners compare the current
   * name, check box and Finish state with it.
   */
  private String initialWellKnownInterfaceName;
  private boolean initiallyOnlyInterface;
  private boolean initiallyFinishable;


  // Constructors.
  public WellKnownInterfaceNameWizardPanel(
    GeneratorWizardState generatorWizardState,
    String classpath,
    boolean inputClassIsInterface,
    String inputClassName,
    String implementationClassName,
    Method[] methods)
  {

    super(generatorWizardState);

    // Set the data fields.
    this.classpath = classpath;
    this.inputClassIsInterface = inputClassIsInterface;
    this.inputClassName = inputClassName;
    this.implementationClassName = implementationClassName;
    this.methods = methods;
    mainLabelPanel = new JPanel();
    mainLabel = new JLabel();
    namePanel = new JPanel();
    nameLabel = new JLabel();
    nameTextField = new JTextField();
    onlyInterfacePanel = new JPanel();
    onlyInterfaceCheckBox = new JCheckBox();


    // Add main label.
    String tempString = "";
    // Only the first line of the prompt differs between an interface and a class.
    if (inputClassIsInterface) {
      tempString +=
        "The methods of the interface that you selected will be used as the methods of the\n";
    } else {
      tempString +=
        "The methods of the class that you selected will be used as the methods of the\n";
    }
    tempString += (
      "well-known interface that gets generated.  Clients use the well-known interface\n" +
        "to reach the generated service or agent.\n\nPlease enter the name that should be " +
        "used in the generated code for the well-known\ninterface.  The name should include " +
        "the fully specified package name in dotted notation\n(e.g. com.acme.product.Widget)." +
        "  Include the package name and the interface name, but\ndo not include the file " +
        "name extension \".java\" at the end of the name.\n\nIf you only want to generate " +
        "the well-known interface, and none of the classes that\nmake it available on the " +
        "Grid, please check the box below.");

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
    // A single line, so this label keeps the default label UI.
    nameLabel.setText("Well-known interface name:");
    nameLabel.setForeground(Color.black);
    nameLabel.setLabelFor(nameTextField);
    namePanel.add(nameLabel);

    nameTextField.setColumns(30);
    // Typed keys arrive before the character is inserted; nameTextFieldKeyTyped works out the text
    // the key will leave.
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

    // Add only interface check box.
    onlyInterfacePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    onlyInterfaceCheckBox.setForeground(Color.black);
    onlyInterfaceCheckBox.setText("Generate only the well-known interface:");
    // LEADING puts the text before the box, so it reads like the name label beside its field.
    onlyInterfaceCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
    onlyInterfaceCheckBox.addItemListener(
      new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
          // Item events fire on both select and deselect; only SELECTED counts as choosing the
          // interface alone.
          choseOnlyInterface(evt.getStateChange() == ItemEvent.SELECTED);
        }
      }
    );
    onlyInterfacePanel.add(onlyInterfaceCheckBox);
    add(onlyInterfacePanel);
  }


  /**
   * The name is required, so text that this key leaves empty turns off both Next and Finish. Any
   * non-empty text turns Next on, and restores Finish only if it was on at display. For a field
   * holding "a", a backspace gives "" and both buttons go off.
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


  /**
   * A choice other than the one shown on display changes the later pages, so Finish is turned off
   * until they are visited again.
   */
  private void choseOnlyInterface(boolean onlyInterface) {
    // If the box was unchecked at display with Finish on, checking it turns Finish off and
    // unchecking turns it back on. If Finish was off at display, it stays off either way.
    if (initiallyOnlyInterface == onlyInterface) {
      if (initiallyFinishable) {
        wizardState.setFinishButtonEnabled(true);
      }
    } else {
      wizardState.setFinishButtonEnabled(false);
    }
  }


  // Methods implemented from WizardPanel.
  public WizardPanel
  getNextPanel()
  {

    // The next panel is kept while the name and the choice are unchanged, so input already given
    // on it survives going Back and forward again.
    if ((nextPanel == null) ||
        (!(initialWellKnownInterfaceName.equals(nameTextField.getText()))) ||
        (initiallyOnlyInterface != onlyInterfaceCheckBox.isSelected()))
    {
      // The new page takes the current name and check box state.
      nextPanel = new AgentOrServiceWizardPanel(
        getGeneratorWizardState(), classpath, inputClassIsInterface,
        inputClassName, implementationClassName, nameTextField.getText(),
        onlyInterfaceCheckBox.isSelected(), methods);
    }

    return(nextPanel);
  }


  public void
  prepareToBeDisplayed()
  {

    // Set Next button as appropriate.
    if ((nameTextField.getText()).equals("")) {
      wizardState.setNextButtonEnabled(false);
    } else {
      wizardState.setNextButtonEnabled(true);
    }

    // Cache values.
    initialWellKnownInterfaceName = nameTextField.getText();
    initiallyOnlyInterface = onlyInterfaceCheckBox.isSelected();
    initiallyFinishable = wizardState.isFinishButtonEnabled();
  }


  /**
   * "com.acme.Widget" and "Widget" pass; null, "", ".a", "a..b", "a.b.", "1a.B" and "a-b.C" fail.
   */
  public boolean
  isInputValid()
  {

    // Check the fields.
    if (!(GeneratorUtils.isValidPackagedClassName(nameTextField.getText()))) {
      return(false);
    }

    return(true);
  }


  public void
  showErrors()
  {

    // Same rule as isInputValid; for "api.9Calc" the message reads "api.9Calc is not a valid Java
    // packaged class name."
    if (!(GeneratorUtils.isValidPackagedClassName(nameTextField.getText())))
    {
      JOptionPane.showMessageDialog(this,
        (nameTextField.getText() +
          " is not a valid Java packaged class name."), "ERROR",
            JOptionPane.ERROR_MESSAGE);
    }
  }


  /**
   * The name and the check box reach the next page through its constructor, so nothing is stored
   * here.
   */
  public void
  acceptValues()
  {

    // Null method.
  }
}
