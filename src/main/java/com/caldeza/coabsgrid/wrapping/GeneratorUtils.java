/*
 * Stateless static helpers for the generator. They load a class from a path-separated classpath,
 * render Class objects and internal array names as Java source names, and validate identifiers and
 * dotted names. They also split a dotted name into package and simple name, and predict a text
 * field's contents after a keystroke. The methods are independent, except that the package and
 * class-name validators build on isValidIdentifier.
 */
package com.caldeza.coabsgrid.wrapping;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

import javax.swing.JTextField;

public class GeneratorUtils
{
  public static Class getClass(String classpath, String className)
    throws ClassNotFoundException, MalformedURLException
    {
    // Each File.pathSeparator-separated entry becomes one URL. A new URLClassLoader is created on
    // every call.
    StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
    int count = st.countTokens();
    URL[] urls = new URL[count];
    for (int i=0; i<count; i++)
    {
      File file = new File(st.nextToken());
      URL url = file.toURL();
      urls[i] = url;
    }
    URLClassLoader loader = new URLClassLoader(urls);
    Class theClass = loader.loadClass(className);
    return theClass;
    }

  public static String getType(Class theType)
    {
    if (theType.isPrimitive())
    {
      return theType.toString();
    }

    if (theType.isArray())
    {
      // Arrays recurse on their component type: int[][] gives "int[]" + "[]", which is "int[][]".
      return getType(theType.getComponentType())+"[]";
    }

    String str = theType.getName();
    if (str.startsWith("class "))
    {
      str = str.substring(6, str.length());
    }
    return str;
    }

  public static String unmangleClassName(String className)
    {
    if (className.charAt(0) == '[')
    {
      // For "[[Ljava/lang/String;" the substring starts two past the last '[' (skipping the 'L')
      // and drops the trailing ';'. That leaves "java/lang/String", which becomes
      // "java.lang.String". An empty string makes charAt throw.
      className = className.substring(className.lastIndexOf('[')+2, className.length()-1);
    }
    return className.replace('/', '.');
    }
  
  public static boolean isValidIdentifier(String id)
    {
    // Null and empty are rejected. Otherwise the first character must be able to start a Java
    // identifier and the rest must be identifier parts, so "a1" passes and "1a" fails.
    if (id != null && !id.equals(""))
    {
      if (!Character.isJavaIdentifierStart(id.charAt(0)))
      {
        return false;
      }
      else
      {
        for (int i=1; i<id.length(); i++)
        {
          if (!Character.isJavaIdentifierPart(id.charAt(i)))
          {
            return false;
          }
        }
        return true;
      }
    }
    return false;
    }

  public static boolean isValidPackagedClassName(String packagedName)
    {
    if (packagedName == null || packagedName.equals(""))
    {
      return false;
    }
    
    // Delimiter tokens are returned too, and verifyPeriod alternates between expecting an
    // identifier and expecting a period. The result is true only if the name ends right after an
    // identifier: "a.b" passes, while "a." and "a..b" fail.
    boolean verifyPeriod = false;
    StringTokenizer tokens = new StringTokenizer(packagedName, ".", true);
    while (tokens.hasMoreTokens())
    {
      String nextToken = tokens.nextToken();
      if (verifyPeriod)
      {
        if (!nextToken.equals("."))
        {
          return false;
        }
      }
      else
      {
        if (!isValidIdentifier(nextToken))
        {
          return false;
        }
      }
      verifyPeriod = !verifyPeriod;
    }
    if (verifyPeriod)
    {
      return true;
    }
    return false;
    }

  public static boolean isValidPackageName(String packageName)
    {
    // Empty means the default package and is allowed. A null argument throws a
    // NullPointerException.
    if (packageName.equals(""))
    {
      return true;
    }
    return isValidPackagedClassName(packageName);
    }

  public static String getClassNameFromPackagedClassName(String packagedClassName)
    {
    // Returns the last period-separated token, so "a.b.C" gives "C". A string that is empty or
    // made only of periods makes nextToken throw.
    StringTokenizer toks = new StringTokenizer(packagedClassName, ".");
    String token = toks.nextToken();
    while (toks.hasMoreTokens())
    {
      token = toks.nextToken();
    }
    return token;
    }

  public static String getPackageNameFromPackagedClassName(String packagedClassName)
    {
    StringTokenizer toks = new StringTokenizer(packagedClassName, ".");
    // Joins every token except the last: "a.b.C" gives "a.b", and a name with no period gives "".
    int numToks = toks.countTokens();
    if (numToks < 2)
    {
      return "";
    }
    String packageName = toks.nextToken();
    String token = toks.nextToken();
    while (toks.hasMoreTokens())
    {
      packageName += "." + token;
      token = toks.nextToken();
    }
    return packageName;
    }

  public static String getNewTextFieldText(char keyChar, JTextField textField)
    {
    int pos = textField.getCaretPosition();
    String text = textField.getText();
    int len = text.length();
    // Backspace removes the character before the caret. Printable characters are inserted at the
    // caret, and other control keys leave the text unchanged. With "abc" and the caret at 1,
    // backspace gives "bc" and typing 'x' gives "axbc".
    if (keyChar == '\b')
    {
      if (pos == 0 || len == 0)
      {
        return text;
      }
      return text.substring(0, pos-1) + text.substring(pos, len);
    }
    else if (Character.isDefined(keyChar) && !Character.isISOControl(keyChar))
    {
      return text.substring(0, pos) + keyChar + text.substring(pos, len);
    }
    else
    {
      return text;
    }
    }
}
