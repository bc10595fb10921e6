/*
 * Base class for the generator's wizard pages. It gives each page a typed view of the shared
 * wizard state, and implements finish by running the generator and showing any IOException in an
 * error dialog.
 */
package com.caldeza.coabsgrid.wrapping;

import java.io.IOException;

import javax.swing.JOptionPane;

public abstract class GeneratorWizardPanel extends WizardPanel
{
  public GeneratorWizardPanel(GeneratorWizardState wizardState)
    {
    super(wizardState);
    }

  public GeneratorWizardState getGeneratorWizardState()
    {
    // The cast holds because the constructor only accepts a GeneratorWizardState.
    return (GeneratorWizardState)wizardState;
    }

  // Specified by WizardPanel
  public void finish()
    {
    Generator gen = getGeneratorWizardState().getGenerator();
    try
    {
      // Uses whatever values the pages' acceptValues calls have already stored in the generator.
      gen.generate();
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, "Could not write the generated files: " + e.getMessage(),
                                    "ERROR", JOptionPane.ERROR_MESSAGE);
    }
    }
}
