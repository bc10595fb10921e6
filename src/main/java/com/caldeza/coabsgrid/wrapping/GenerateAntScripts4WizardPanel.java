/*
 * Collects the default command line arguments that go into the generated Ant properties file. The
 * prompt and the field label are worded for an agent or a service. The field may be left blank, so
 * there is no validation and Next is always enabled when the panel is shown. prepareToBeDisplayed
 * records the text, getNextPanel rebuilds the following panel only when that text has changed, and
 * acceptValues hands the text to the generator.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
   This WizardPanel asks the user what default command line arguments
   should go in the generated Ant properties files.
 */
public class GenerateAntScripts4WizardPanel extends GeneratorWizardPanel {
    private JPanel mainLabelPanel;
    private JLabel mainLabel;
    private JPanel antCommandLineArgumentsPanel;
    private JLabel antCommandLineArgumentsLabel;
    private JTextField antCommandLineArgumentsTextField;

    /**
     * Cached following panel, rebuilt when the arguments have changed since display.
     */
    private WizardPanel nextPanel = null;
    /**
     * Text recorded in prepareToBeDisplayed. getNextPanel needs it to be set before the cached
     * nextPanel can be reused.
     */
    private String initialArgs;

    public GenerateAntScripts4WizardPanel(GeneratorWizardState generatorWizardState) {
        super(generatorWizardState);

        mainLabelPanel = new JPanel();
        mainLabel = new JLabel();
        antCommandLineArgumentsPanel = new JPanel();
        antCommandLineArgumentsLabel = new JLabel();
        antCommandLineArgumentsTextField = new JTextField();

        String labelTextPart1;
        if (getGeneratorWizardState().getGenerator().getGenerateAgent()) {
            labelTextPart1 =
                "Since the Ant scripts can be used to run the agent, you can specify any command line\n" +
                "arguments here.  These arguments will be inserted in the build-agent.props file.  If you wish\n" +
                "to change the command line arguments after generating the Ant scripts, you can either edit\n" +
                "the build-agent.props file directly, or you can temporarily override the arguments by running\n" +
                "the agent with the following command:\n\n" +
                "    ant -buildfile build-agent.xml run -Dargs=\"new args\"\n";
        } else {
            labelTextPart1 =
                "Since the Ant scripts can be used to run the service, you can specify any command line\n" +
                "arguments here.  These arguments will be inserted in the build-service.props file.  If you wish\n" +
                "to change the command line arguments after generating the Ant scripts, you can either edit\n" +
                "the build-service.props file directly, or you can temporarily override the arguments by running\n" +
                "the service with the following command:\n\n" +
                "    ant -buildfile build-service.xml run -Dargs=\"new args\"\n";
        }
        String labelText = labelTextPart1 +
            "\nwhere \"new args\" is the new command line arguments.\n\n" +
            "Please enter the default command line arguments below.  You may leave this field blank.";

        mainLabel.setText(labelText);
        mainLabel.setForeground(Color.black);
        mainLabel.setUI(new MultiLineLabelUI());
        mainLabelPanel.add(mainLabel);
        add(mainLabelPanel);

        add(Box.createVerticalStrut(10));
        add(new JSeparator());
        add(Box.createVerticalStrut(10));

        antCommandLineArgumentsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        antCommandLineArgumentsLabel.setForeground(Color.black);
        // Uses the same agent test as the prompt above, so the label and the prompt always agree.
        if (getGeneratorWizardState().getGenerator().getGenerateAgent()) {
            antCommandLineArgumentsLabel.setText("Agent command line arguments:");
        } else {
            antCommandLineArgumentsLabel.setText("Service command line arguments:");
        }
        antCommandLineArgumentsLabel.setLabelFor(antCommandLineArgumentsTextField);
        antCommandLineArgumentsPanel.add(antCommandLineArgumentsLabel);
        antCommandLineArgumentsTextField.setColumns(30);
        antCommandLineArgumentsPanel.add(antCommandLineArgumentsTextField);
        add(antCommandLineArgumentsPanel);
    }

    public WizardPanel getNextPanel() {
        // The comparison is exact, so even an added space counts as a change and discards the
        // cached panel.
        if (nextPanel == null || !initialArgs.equals(antCommandLineArgumentsTextField.getText())) {
            nextPanel = new GenerateAntScripts5WizardPanel(getGeneratorWizardState());
        }

        return nextPanel;
    }

    public void prepareToBeDisplayed() {
        // Finish is not touched here, so it keeps whatever state the previous panel left.
        wizardState.setNextButtonEnabled(true);
        initialArgs = antCommandLineArgumentsTextField.getText();
    }

    /**
     * Any text is accepted, including an empty string.
     */
    public boolean isInputValid() {return true;}
    public void showErrors() {}

    public void acceptValues() {
        // The raw text is passed on, including any leading or trailing spaces or an empty string.
        getGeneratorWizardState().getGenerator().setCommandLineArguments(antCommandLineArgumentsTextField.getText());
    }
}
