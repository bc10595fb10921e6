/*
 * Wizard page that collects optional default command line arguments for the test client and saves
 * them to the generator in acceptValues. The explanatory text names the agent or service props
 * file and Ant command, chosen by getGenerateAgent when the page is built. On display, Next is
 * disabled. getNextPanel returns null because nextPanel is never assigned, so the wizard can only
 * finish from here. isInputValid accepts any text, including an empty field.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class GenerateClientAntScripts4WizardPanel extends GeneratorWizardPanel
{
  // Generated Java Swing elements.
  private JPanel mainLabelPanel;
  private JLabel mainLabel;
  private JPanel antCommandLineArgumentsPanel;
  private JLabel antCommandLineArgumentsLabel;
  private JTextField antCommandLineArgumentsTextField;
  private WizardPanel nextPanel = null;
  /**
   * Argument text captured when the page is shown.
   */
  private String initialArgs;

  public GenerateClientAntScripts4WizardPanel(GeneratorWizardState wizardState)
    {
    super(wizardState);
    mainLabelPanel = new JPanel();
    mainLabel = new JLabel();
    antCommandLineArgumentsPanel = new JPanel();
    antCommandLineArgumentsLabel = new JLabel();
    antCommandLineArgumentsTextField = new JTextField();

    String str = null;
    // Read once here, so the props file name in the text reflects the flag at construction time.
    if (getGeneratorWizardState().getGenerator().getGenerateAgent())
    {
      str =
        "Since the Ant scripts can be used to run the test client, you can specify any command line\n" +
        "arguments here.  These arguments will be inserted in the build-agent-client.props file.  If\n" +
        "you wish to change the command line arguments after generating the Ant scripts, you can either\n" +
        "edit the build-agent-client.props file directly, or you can temporarily override the arguments\n" +
        "by running the test client with the following command:\n" +
        "\n" +
        "    ant -buildfile build-agent-client.xml run -Dargs=\"new args\"\n";
    }
    else
    {
      str =
        "Since the Ant scripts can be used to run the test client, you can specify any command line\n" +
        "arguments here.  These arguments will be inserted in the build-service-client.props file.  If\n" +
        "you wish to change the command line arguments after generating the Ant scripts, you can either\n" +
        "edit the build-service-client.props file directly, or you can temporarily override the arguments\n" +
        "by running the test client with the following command:\n" +
        "\n" +
        "    ant -buildfile build-service-client.xml run -Dargs=\"new args\"\n";
    }

    // Both variants end with the same explanation of the override syntax and a note that the field
    // may stay blank.
    str +=
      "\n" +
      "where \"new args\" is the new command line arguments.\n" +
      "\n" +
      "Please enter the default command line arguments below.  You may leave this field blank.";

    mainLabel.setText(str);
    mainLabel.setForeground(Color.black);
    mainLabel.setUI(new MultiLineLabelUI());
    mainLabelPanel.add(mainLabel);
    add(mainLabelPanel);

    add(Box.createVerticalStrut(10));
    add(new JSeparator());
    add(Box.createVerticalStrut(10));

    antCommandLineArgumentsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    antCommandLineArgumentsLabel.setText("Test client command\nline arguments:");
    antCommandLineArgumentsLabel.setLabelFor(antCommandLineArgumentsTextField);
    antCommandLineArgumentsLabel.setForeground(Color.black);
    antCommandLineArgumentsLabel.setUI(new MultiLineLabelUI());
    antCommandLineArgumentsPanel.add(antCommandLineArgumentsLabel);

    // The field starts empty and has no key listener, so typing never changes the wizard buttons
    // on this page.
    antCommandLineArgumentsTextField.setColumns(30);
    antCommandLineArgumentsPanel.add(antCommandLineArgumentsTextField);
    add(antCommandLineArgumentsPanel);
    }

  // Specified by WizardPanel
  public WizardPanel getNextPanel()
    {
    if (nextPanel == null)
    {
      ;
    }
    else if (!initialArgs.equals(antCommandLineArgumentsTextField.getText()))
    {
      ;
    }
    return nextPanel;
    }

  // Specified by WizardPanel
  public void prepareToBeDisplayed()
    {
    // Next is always off on this page. Finish keeps the state set by the pages before it.
    wizardState.setNextButtonEnabled(false);
    initialArgs = antCommandLineArgumentsTextField.getText();
    }

  // Specified by WizardPanel
  public boolean isInputValid()
    {
    // Any text is accepted, including empty, so showErrors has nothing to report.
    return true;
    }

  // Specified by WizardPanel
  public void showErrors()
    {
    }

  // Specified by WizardPanel
  public void acceptValues()
    {
    // Stored exactly as typed, without trimming or splitting into separate arguments.
    getGeneratorWizardState().getGenerator().setClientCommandLineArguments(
      antCommandLineArgumentsTextField.getText());
    }
}
