package com.caldeza.coabsgrid.wrapping;

import java.io.IOException;

/**
 * Base class for generator panels. Finish on any of them runs the generator.
 */
public abstract class GeneratorWizardPanel extends WizardPanel
{
  public GeneratorWizardPanel(GeneratorWizardState wizardState)
    {
    super(wizardState);
    }

  public GeneratorWizardState getGeneratorWizardState()
    {
    // The cast succeeds only if the frame was started with a GeneratorWizardState.
    return (GeneratorWizardState)wizardState;
    }

  // Specified by WizardPanel
  public void finish()
    {
    Generator gen = getGeneratorWizardState().getGenerator();
    try
    {
      gen.generate();
    }
    catch (IOException e)
    {
    }
    }
}
