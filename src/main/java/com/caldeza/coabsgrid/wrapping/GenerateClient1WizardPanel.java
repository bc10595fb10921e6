package com.caldeza.coabsgrid.wrapping;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * This wizard panel asks the user whether or not a test client for the service/agent is to be
 * generated.
 * 
 */
public class GenerateClient1WizardPanel extends GeneratorWizardPanel {

  private JPanel mainLabelPanel;
  private JLabel mainLabel;

  private JPanel yesPanel;
  private JPanel noPanel;

  private ButtonGroup generateAntScriptsButtonGroup;

  private JRadioButton yesRadioButton;
  private JRadioButton noRadioButton;

  private WizardPanel nextPanel = null;

  private boolean initiallyYes;
  private boolean initiallyFinishable;

  /**
   * Create a GenerateClient1WizardPanel.
   * @param generatorWizardState the fundamental state for the entire GenerateWizard; values
   * from this panel will be entered/retrieved into it
   */
  public GenerateClient1WizardPanel(GeneratorWizardState generatorWizardState){
    super(generatorWizardState);

    // Construct the objects for the first half of the panel:
    mainLabelPanel = new JPanel();
    mainLabel = new JLabel();

    // Construct the objects for the second half of the panel:
    yesPanel = new JPanel();
    noPanel = new JPanel();

    generateAntScriptsButtonGroup = new ButtonGroup();

    yesRadioButton = new JRadioButton();
    noRadioButton = new JRadioButton();

    String text;
    if (getGeneratorWizardState().getGenerator().getGenerateAgent()){
      text = "You can generate a test client to be used with the agent.  This\n" +
        "client does not have any significant functionality past looking up\n" +
        "the agent, but it can be used as a shell for writing your own\n" +
        "client.\n\n" +
        "Do you want to generate a test client for the agent?";
    }
    else {
      text = "You can generate a test client to be used with the service.  This\n" +
        "client does not have any significant functionality past looking up\n" +
        "the service, but it can be used as a shell for writing your own\n" +
        "client.\n\n" +
        "Do you want to generate a test client for the service?";
    }

    // Initialize and organize the GUI components:
    mainLabel.setText(text);
    mainLabel.setForeground(Color.black);
    mainLabel.setUI(new MultiLineLabelUI());
    mainLabelPanel.add(mainLabel);
    add(mainLabelPanel);

    // Add space:
    add(Box.createVerticalStrut(10));
    add(new javax.swing.JSeparator());
    add(Box.createVerticalStrut(10));

    yesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    yesRadioButton.setText("Yes:");
    yesRadioButton.setMnemonic('Y');
    yesRadioButton.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent ie){
        if (ie.getStateChange() == ItemEvent.SELECTED)
          choseYes(true);
      }
    });
    generateAntScriptsButtonGroup.add(yesRadioButton);
    yesRadioButton.setHorizontalTextPosition(SwingConstants.LEADING);
    yesPanel.add(yesRadioButton);
    add(yesPanel);

    noPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    // No is selected before its listener is attached, so construction never changes the wizard
    // buttons.
    noRadioButton.setSelected(true);
    noRadioButton.setText("No:");
    noRadioButton.setMnemonic('o');
    noRadioButton.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent ie){
        if (ie.getStateChange() == ItemEvent.SELECTED)
          choseYes(false);
      }
    });
    generateAntScriptsButtonGroup.add(noRadioButton);
    noRadioButton.setHorizontalTextPosition(SwingConstants.LEADING);
    noPanel.add(noRadioButton);
    add(noPanel);
  }

  private void choseYes(boolean yes){
    // Choosing Yes when the panel was entered with No disables Finish. Otherwise Finish comes back
    // only if it was enabled on entry.
    if (!initiallyYes && yes)
      wizardState.setFinishButtonEnabled(false);
    else
      if (initiallyFinishable)
        wizardState.setFinishButtonEnabled(true);

    // Next is enabled only while Yes is selected.
    if (yes)
      wizardState.setNextButtonEnabled(true);
    else
      wizardState.setNextButtonEnabled(false);
  }

  /** Return an instance of the GenerateClient2WizardPanel.
    */
  public WizardPanel getNextPanel(){
    // A new client panel replaces the cached one when Yes is selected and the choice differs from
    // the one on entry. With No selected and nothing built yet, null is returned.
    if (nextPanel == null || initiallyYes != yesRadioButton.isSelected()){
      if (yesRadioButton.isSelected())
        nextPanel = new GenerateClient2WizardPanel(getGeneratorWizardState());
    }

    return nextPanel;
  }

  /** There is no data on this panel to check.
    * Finish will be the default option; Next follows Yes, as in choseYes.
    */
  public void prepareToBeDisplayed(){
    wizardState.setNextButtonEnabled(yesRadioButton.isSelected());
    if (noRadioButton.isSelected())
      wizardState.setFinishButtonEnabled(true);
    // This is captured after Finish may have been enabled above, so choseYes restores the state
    // seen on entry.
    initiallyYes = yesRadioButton.isSelected();
    initiallyFinishable = wizardState.isFinishButtonEnabled();
  }

  /** Blatantly return true.  This panel is always valid.
    */
  public boolean isInputValid(){
    return true;
  }

  /** This code shouldn't matter since the panel is always valid.
    */
  public void showErrors(){
  }

  /** Take the information from this panel and enter it into the GeneratorWizard.
    */
  public void acceptValues(){
    getGeneratorWizardState().getGenerator().setGenerateClient(
      yesRadioButton.isSelected()
    );
  }

}
