/*
 * Wizard page that asks where the generated test client Ant scripts should go and stores the
 * answer in the generator's client Ant path in acceptValues. The intro text names the agent or the
 * service script files, chosen by the generator's getGenerateAgent flag. Typing in the field and
 * picking a folder with Browse turn the wizard's Next and Finish buttons on and off through the
 * shared wizardState. prepareToBeDisplayed records the current path and Finish state, which the
 * key handler and getNextPanel compare against later. isInputValid accepts an existing directory
 * or offers to create a missing one.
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

public class GenerateClientAntScripts2WizardPanel extends GeneratorWizardPanel
{
  // Generated Java Swing elements.
  private JPanel mainLabelPanel;
  private JLabel mainLabel;
  private JPanel pathPanel;
  private JLabel pathLabel;
  private JTextField pathTextField;
  private JButton pathBrowseButton;
  /**
   * Cached following page. getNextPanel replaces it with a fresh instance when the path has
   * changed, dropping anything entered on the old one.
   */
  private WizardPanel nextPanel = null;
  /**
   * Path text as it stood when prepareToBeDisplayed last ran. getNextPanel compares against it.
   */
  private String initialPath;
  /**
   * Whether Finish was on when this page was last shown. The key handler only turns Finish back on
   * for non-empty text if this is true.
   */
  private boolean initiallyFinishable;

  public GenerateClientAntScripts2WizardPanel(GeneratorWizardState wizardState)
    {
    super(wizardState);

    String str = null;
    mainLabelPanel = new JPanel();
    mainLabel = new JLabel();
    pathPanel = new JPanel();
    pathLabel = new JLabel();
    pathTextField = new JTextField();
    pathBrowseButton = new JButton();

    str = "The following Ant script files will be generated:\n\n";
    // The flag is read once, during construction, so the listed file names do not follow later
    // changes to it.
    if (getGeneratorWizardState().getGenerator().getGenerateAgent())
    {
      str +=
        "    build-agent-client.xml\n" +
        "    build-agent-client.props\n" +
        "\n" +
        "You will be able to compile the test client by typing:\n" +
        "\n" +
        "    ant -buildfile build-agent-client.xml\n" +
        "\n" +
        "You will be able to run the test client by typing:\n" +
        "\n" +
        "    ant -buildfile build-agent-client.xml run\n";
    }
    else
    {
      str +=
        "    build-service-client.xml\n" +
        "    build-service-client.props\n" +
        "\n" +
        "You will be able to compile the test client by typing:\n" +
        "\n" +
        "    ant -buildfile build-service-client.xml\n" +
        "\n" +
        "You will be able to run the test client by typing:\n" +
        "\n" +
        "    ant -buildfile build-service-client.xml run\n";
    }

    str +=
      "\n" +
      "In which directory would you like to place these generated Ant scripts?\n" +
      "\n" +
      "If the directory does not exist, it will be created.  If you enter a relative directory (i.e. one that does\n" +
      "not begin with a file system root directory), the directory will be relative to the directory from which\n" +
      "this application was started.";

    mainLabel.setText(str);
    mainLabel.setForeground(Color.black);
    // MultiLineLabelUI is installed so the embedded newline characters break the text into lines,
    // which a plain JLabel does not do.
    mainLabel.setUI(new MultiLineLabelUI());
    mainLabelPanel.add(mainLabel);
    add(mainLabelPanel);

    add(Box.createVerticalStrut(10));
    add(new JSeparator());
    add(Box.createVerticalStrut(10));

    pathPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    pathLabel.setText("Directory for generated\ntest client Ant scripts:");
    pathLabel.setLabelFor(pathTextField);
    pathLabel.setForeground(Color.black);
    pathLabel.setUI(new MultiLineLabelUI());
    pathPanel.add(pathLabel);

    pathTextField.setColumns(30);
    // Pre-filled from the generator's client source path, so the field starts non-empty whenever
    // that path is set.
    pathTextField.setText(getGeneratorWizardState().getGenerator().getClientSourcePath());
    // keyTyped fires before the character reaches the field, so the handler works out the would-be
    // text instead of reading the field.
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
    // With text "a" and the caret at 1, a backspace predicts "", which disables both Next and
    // Finish.
    String text = GeneratorUtils.getNewTextFieldText(event.getKeyChar(), pathTextField);
    if (text.length() == 0)
    {
      wizardState.setNextButtonEnabled(false);
      wizardState.setFinishButtonEnabled(false);
    }
    else
    {
      wizardState.setNextButtonEnabled(true);
      // Finish only comes back if it was on when the page was shown, so typing cannot enable a
      // Finish that earlier pages left off.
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
    // An empty field falls back to the shared default path. Each approved selection below updates
    // that default.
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
      // The chosen folder's parent becomes the start point for later choosers that share this
      // state. A filesystem root has no parent, so null is stored in that case.
      getGeneratorWizardState().setDefaultPath(file.getParent());
      textField.setText(file.getAbsolutePath());
      wizardState.setNextButtonEnabled(true);
      // A picked directory enables Finish without checking initiallyFinishable, unlike typing.
      wizardState.setFinishButtonEnabled(true);
    }
    }

  // Specified by WizardPanel
  public WizardPanel getNextPanel()
    {
    // A new next page is built on the first request, or when the path differs from the one
    // captured at display. Otherwise the same instance is returned, with its entered values.
    if (nextPanel == null || !initialPath.equals(pathTextField.getText()))
    {
      nextPanel = new GenerateClientAntScripts3WizardPanel(getGeneratorWizardState());
    }
    return nextPanel;
    }

  // Specified by WizardPanel
  public void prepareToBeDisplayed()
    {
    // Next follows whether the field is empty. Finish keeps whatever state earlier pages left it
    // in.
    if (pathTextField.getText().equals(""))
    {
      wizardState.setNextButtonEnabled(false);
    }
    else
    {
      wizardState.setNextButtonEnabled(true);
    }
    initialPath = pathTextField.getText();
    // Captured after Next is updated, so it reflects only what earlier pages did to Finish.
    initiallyFinishable = wizardState.isFinishButtonEnabled();
    }

  // Specified by WizardPanel
  public boolean isInputValid()
    {
    // Returns true only for an existing directory, or for one created after the user agrees. An
    // empty path returns false without touching the buttons. Every other false result also
    // disables Finish.
    String pathString = pathTextField.getText();
    if (pathString.equals(""))
    {
      return false;
    }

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
        // mkdirs creates any missing parents too. It returns false when creation fails, which
        // leads to the error dialog.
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

    // Reached when the user answers No or closes the confirm dialog.
    wizardState.setFinishButtonEnabled(false);
    return false;
    }

  // Specified by WizardPanel
  public void showErrors()
    {
    // Only existence is re-checked. A directory created during isInputValid produces no message here.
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
    // The generator only receives the path here. Validation never writes it.
    getGeneratorWizardState().getGenerator().setClientAntPath(pathTextField.getText());
    }
}
