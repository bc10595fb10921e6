/*
 * Extends the wizard state with two values that panels share: the starting folder for directory
 * choosers, which begins as the working directory, and the Generator that the final input panel
 * assembles.
 */
package com.caldeza.coabsgrid.wrapping;

public class GeneratorWizardState
  extends WizardState
{
  // Data fields.
  private String defaultPath = System.getProperty("user.dir");

  private Generator generator;


  // Constructors.
  public GeneratorWizardState(
    WizardFrame wizardFrame)
  {

    super(wizardFrame);
  }


  // Get/Set methods.
  public String
  getDefaultPath()
  {

    return(defaultPath);
  }


  public void
  setDefaultPath(
    String defaultPath)
  {

    this.defaultPath = defaultPath;
  }


  // Get/Set methods.
  public Generator
  getGenerator()
  {

    return(generator);
  }


  public void
  setGenerator(
    Generator generator)
  {

    this.generator = generator;
  }
}
