/*
 * Starts the generator wizard by passing WizardFrame.main the fully qualified names of the wizard
 * state class and the first panel class. It declares the reflection exceptions that this startup
 * may raise.
 */
package com.caldeza.coabsgrid.wrapping;

import java.lang.reflect.InvocationTargetException;

public class GeneratorGUI
{
  public static void main(String[] argv)
    throws
      ClassNotFoundException, NoSuchMethodException, InstantiationException,
      IllegalAccessException, InvocationTargetException
    {
    WizardFrame.main(new String[] {"com.caldeza.coabsgrid.wrapping.GeneratorWizardState","com.caldeza.coabsgrid.wrapping.ClasspathWizardPanel"});
    }
}
