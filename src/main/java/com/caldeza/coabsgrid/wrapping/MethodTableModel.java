/*
 * Table model that lists reflected methods in two columns: an editable Exclude? checkbox and a
 * read-only signature built from each method's return type, name and parameter types. The
 * exclusion flags live in a boolean array parallel to the methods array, and both are sized from
 * the Vector given to the constructor. getIncludedMethods filters by those flags to return the
 * methods still wanted.
 */
package com.caldeza.coabsgrid.wrapping;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MethodTableModel
  extends AbstractTableModel
{
  // Data fields.
  private boolean[] excludes;

  private Method[] methods;


  // Constructors.
  public
  MethodTableModel(
    Vector methods)
  {

    // Every element of the Vector must be a Method, or the cast below throws ClassCastException.
    // All rows start out included.
    int length = methods.size();

    excludes = new boolean[length];
    this.methods = new  Method[length];
    for (int i = 0; i < length; i++) {
      excludes[i] = false;
      this.methods[i] = (Method)(methods.elementAt(i));
    }
  }


  // Implemented abstract methods.
  public int
  getColumnCount()
  {

    return(2);
  }


  public int
  getRowCount()
  {

    return(methods.length);
  }


  public String
  getColumnName(
    int column)
  {

    if (column == 0) {
      return("Exclude?");
    }

    return("Method");
  }


  public Class
  getColumnClass(
    int column)
  {

    if (column == 0) {
      return(Boolean.class);
    }

    return(String.class);
  }


  public boolean
  isCellEditable(
    int row,
    int column)
  {

    if (column == 0) {
      return(true);
    }

    return(false);
  }


  /**
   * Renders a type for display. Primitives appear by name, arrays recursively with one [] per
   * dimension (a two-dimensional int array shows as int[][]), and other types by Class.getName.
   */
  private String
  getType(
    Class inputClass)
  {

    // See if a primitive type.
    if (inputClass.isPrimitive()) {
      return(inputClass.toString());
    }

    // Handle arrays.
    if (inputClass.isArray()) {
      return(getType(inputClass.getComponentType()) + "[]");
    }

    // Not a primitive or array.  Just handle class specially.
    String tempString = inputClass.getName();
    if (tempString.startsWith("class ")) {
      return(tempString.substring(6, tempString.length()));
    }

    return(tempString);
  }


  public Object
  getValueAt(
    int row,
    int column)
  {

    if (column == 0) {
      if (excludes[row]) {
        return(Boolean.TRUE);
      } else {
        return(Boolean.FALSE);
      }
    }

    // Returns a StringBuffer rather than a String, because MethodTable's renderer casts column 1
    // values to StringBuffer for its tooltips. For example, String.substring(int, int) renders as
    // java.lang.String substring(int, int).
    Method tempMethod = methods[row];
    StringBuffer sb = new StringBuffer();
    sb.append(getType(tempMethod.getReturnType()) + " " +
      tempMethod.getName() + "(");
    Class[] parameterTypes = tempMethod.getParameterTypes();
    int length = parameterTypes.length;
    if (length > 0) {
      sb.append(getType(parameterTypes[0]));
      for (int i = 1; i < length; i++) {  // Note:  i = 1
        sb.append(", " + getType(parameterTypes[i]));
      }
    }
    sb.append(")");

    return(sb);
  }


  public void
  setValueAt(
    Object value,
    int row,
    int column)
  {

    // Only makes sense to set the excludes array.
    if (column == 0) {
      // A null value would throw here; only Boolean values from the checkbox editor are expected.
      if (((Boolean)(value)).equals(Boolean.TRUE)) {
        excludes[row] = true;
      } else {
        excludes[row] = false;
      }
      fireTableCellUpdated(row, column);
    }
  }


  // Access methods.
  public Method[]
  getIncludedMethods()
  {

    int length = methods.length;  // Count.

    Vector tempMethods = new Vector();
    for (int i = 0; i < length; i++) {
      if (!(excludes[i])) {
        tempMethods.addElement(methods[i]);
      }
    }

    // Methods keep their original order. With every method excluded, the result is an empty array,
    // not null.
    Method[] methodsArray = (Method[])tempMethods.toArray(new Method[0]);

    return(methodsArray);
  }


  public boolean[]
  getExcludes()
  {

    // Returns the live array, so writes through it change the model without firing table events.
    return(excludes);
  }
}
