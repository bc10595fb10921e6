/*
 * Wizard page that asks where the test client Ant scripts should put the compiled class files, and
 * saves the answer as the generator's compiled client path. It follows the same pattern as the
 * script-directory page. Typing and the Browse chooser toggle Next and Finish on the shared
 * wizardState. prepareToBeDisplayed snapshots the path and Finish state. isInputValid checks the
 * directory or offers to create it. getNextPanel caches the command-line-arguments page and also
 * turns Finish on whenever it builds a new one.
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

public class GenerateClientAntScripts3WizardPanel extends GeneratorWizardPanel
{
  // Generated Java Swing elements.
  private JPanel mainLabelPanel;
  private JLabel mainLabel;
  private JPanel pathPanel;
  private JLabel pathLabel;
  private JTextField pathTextField;
  private JButton pathBrowseButton;
  /**
   * Cached arguments page, rebuilt when the path differs from initialPath.
   */
  private WizardPanel nextPanel = null;
  /**
   * Path text captured by prepareToBeDisplayed, used to decide whether the cached next page is
   * still valid.
   */
  private String initialPath;
  /**
   * Finish state seen at display time. It limits when typing may re-enable Finish.
   */
  private boolean initiallyFinishable;

  public GenerateClientAntScripts3WizardPanel(GeneratorWizardState wizardState)
    {
    super(wizardState);
    mainLabelPanel = new JPanel();
    mainLabel = new JLabel();
    pathPanel = new JPanel();
    pathLabel = new JLabel();
    pathTextField = new JTextField();
    pathBrowseButton = new JButton();

    mainLabel.setText("The generated test client Ant scripts will compile the generated test client Java source files into\n" +
    "Java class files.  In which directory would you like the compiled test client Java class files to be\n" +
    "placed?\n" +
    "\n" +
    "The directory which you specify will be the root of the directory hierarchy matching the package\n" +
    "heirarchy of the Java class.  If any of the relevant directories do not exist, they will be created.\n" +
    "\n" +
    "If the directory does not exist, it will be created.  If you enter a relative directory (i.e. one that does\n" +
    "not begin with a file system root directory), the directory will be relative to the directory in which the\n" +
    "Ant script files are placed.");
    mainLabel.setForeground(Color.black);
    mainLabel.setUI(new MultiLineLabelUI());
    mainLabelPanel.add(mainLabel);
    add(mainLabelPanel);

    add(Box.createVerticalStrut(10));
    add(new JSeparator());
    add(Box.createVerticalStrut(10));

    pathPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    pathLabel.setText("Directory for compiled\ntest client Java\nclass files:");
    pathLabel.setLabelFor(pathTextField);
    pathLabel.setForeground(Color.black);
    pathLabel.setUI(new MultiLineLabelUI());
    pathPanel.add(pathLabel);

    pathTextField.setColumns(30);
    // Pre-filled from the generator's client source path, so the field is non-empty whenever that
    // path is set.
    pathTextField.setText(getGeneratorWizardState().getGenerator().getClientSourcePath());
    // The handler predicts the text after the key, because keyTyped runs before the field updates.
    pathTextField.addKeyListener(
      new KeyAdapter()
        {
          public void keyTyped(KeyEvent event)
          {
          pathTextFieldKeyTyped(event);
          }
        });

    pathPanel.add(pathTextField);

    pathBrowseButton.setForeground(Color.black);
    pathBrowseButton.setText("Browse . . .");
    pathBrowseButton.addActionListener(
      new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
          browseButtonActionPerformed(
            event, pathTextField);
          }
        });
    pathPanel.add(pathBrowseButton);
    add(pathPanel);
    }

  // Enables or disables the wizard buttons as the path text changes.
  final void pathTextFieldKeyTyped(KeyEvent event)
    {
    // Example: with "bin" and the caret at 3, a backspace predicts "bi", which keeps Next on.
    String text = GeneratorUtils.getNewTextFieldText(event.getKeyChar(), pathTextField);
    if (text.length() == 0)
    {
      wizardState.setNextButtonEnabled(false);
      wizardState.setFinishButtonEnabled(false);
    }
    else
    {
      wizardState.setNextButtonEnabled(true);
      // Finish is restored only if it was enabled when the page appeared.
      if (initiallyFinishable)
      {
        wizardState.setFinishButtonEnabled(true);
      }
    }
    }

  // Lets the user pick a directory for the given text field.
  private void browseButtonActionPerformed(ActionEvent event, JTextField textField)
    {
    String startPath = textField.getText();
    // An empty field starts the chooser at the shared default path.
    if (startPath.equals(""))
    {
      startPath = getGeneratorWizardState().getDefaultPath();
    }

    JFileChooser fileChooser = new JFileChooser(startPath);
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int returnCode = fileChooser.showDialog(this, "Select Directory");
    if (returnCode == JFileChooser.APPROVE_OPTION)
    {
      File file = fileChooser.getSelectedFile();
      // The parent folder becomes the shared default start for later choosers. For a root
      // directory this is null.
      getGeneratorWizardState().setDefaultPath(file.getParent());
      textField.setText(file.getAbsolutePath());
      wizardState.setNextButtonEnabled(true);
      // Choosing a directory enables Finish even if it was off when the page appeared.
      wizardState.setFinishButtonEnabled(true);
    }
    }

  // Specified by WizardPanel
  public WizardPanel getNextPanel()
    {
    // The next page is rebuilt on first use or after the path changed.
    if (nextPanel == null || !initialPath.equals(pathTextField.getText()))
    {
      nextPanel = new GenerateClientAntScripts4WizardPanel(getGeneratorWizardState());
      // Finish is switched on whenever a new arguments page is built. That page's isInputValid
      // always returns true.
      wizardState.setFinishButtonEnabled(true);
    }
    return nextPanel;
    }

  // Specified by WizardPanel
  public void prepareToBeDisplayed()
    {
    // Next is enabled only for a non-empty path.
    if (pathTextField.getText().equals(""))
    {
      wizardState.setNextButtonEnabled(false);
    }
    else
    {
      wizardState.setNextButtonEnabled(true);
    }
    initialPath = pathTextField.getText();
    // Recorded after Next is set, so it reflects only what earlier pages did to Finish.
    initiallyFinishable = wizardState.isFinishButtonEnabled();
    }

  // Specified by WizardPanel
  public boolean isInputValid()
    {
    // Empty input fails without changing the buttons. Every other rejection below also disables
    // Finish.
    String pathString = pathTextField.getText();
    if (pathString.equals(""))
    {
      return false;
    }

    // A relative path here is resolved by java.io.File against the process working directory.
    File f = new File(pathString);
    if (f.exists())
    {
      if (f.isDirectory())
      {
        return true;
      }
      else
      {
        wizardState.setFinishButtonEnabled(false);
        return false;
      }
    }

    // Now we know the file does not exist.
    int result = JOptionPane.showConfirmDialog(this, "Directory "+pathString+" does not exist.\nDo you want to create it?",
                                               "DIRECTORY DOES NOT EXIST", JOptionPane.YES_NO_OPTION);

    if (result == JOptionPane.YES_OPTION)
    {
      try
      {
        // mkdirs builds the whole chain of missing directories. A false result or a
        // SecurityException produces the same error dialog.
        if (f.mkdirs())
        {
          return true;
        }
        else
        {
          JOptionPane.showMessageDialog(this, "Could not create directory "+pathString+".", "ERROR", JOptionPane.ERROR_MESSAGE);
          wizardState.setFinishButtonEnabled(false);
          return false;
        }
      }
      catch (SecurityException e)
      {
        JOptionPane.showMessageDialog(this, "Could not create directory "+pathString+".", "ERROR", JOptionPane.ERROR_MESSAGE);
        wizardState.setFinishButtonEnabled(false);
        return false;
      }
    }

    // Reached when the user declines or closes the confirm dialog.
    wizardState.setFinishButtonEnabled(false);
    return false;
    }

  // Specified by WizardPanel
  public void showErrors()
    {
    // Only existence and directory status are checked, so a path accepted or created by
    // isInputValid shows no message.
    String pathString = pathTextField.getText();
    File f = new File(pathString);
    if (f.exists())
    {
      if (!f.isDirectory())
      {
        JOptionPane.showMessageDialog(this, pathString+" is not a directory.", "ERROR", JOptionPane.ERROR_MESSAGE);
      }
    }
    else
    {
      JOptionPane.showMessageDialog(this, pathString+" does not exist.", "ERROR", JOptionPane.ERROR_MESSAGE);
    }
    }

  // Specified by WizardPanel
  public void acceptValues()
    {
    // The compiled-class directory reaches the generator only through this call.
    getGeneratorWizardState().getGenerator().setCompiledClientPath(pathTextField.getText());
    }
}
