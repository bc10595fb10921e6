package com.caldeza.coabsgrid.wrapping;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table of methods with a checkbox column for excluding each one.
 */
public class MethodTable
  extends JTable
{
  // Constructors.
  public MethodTable(
    MethodTableModel methodTableModel)
  {

    super();
    setRowSelectionAllowed(false);

    setModel(methodTableModel);

    //Let the table register with the tool tip manager.
    ToolTipManager.sharedInstance().registerComponent(this);

    // Construct a cell renderer used for displaying tooltip texts.
    setDefaultRenderer(String.class, new DefaultTableCellRenderer(){
      // Used for the String column, which is the method column. The tooltip shows the full
      // signature, which the fixed 500-pixel column may cut off.
      public Component getTableCellRendererComponent(JTable table,
        Object Value, boolean isSelected, boolean hasFocus, int row,
          int column){

        super.getTableCellRendererComponent(table, Value, isSelected,
          hasFocus, row, column);

        // Set the text of the ToolTip.
        setToolTipText(((StringBuffer) getValueAt(row, 1)).toString());
        return this;          
      }
    });
  }


  // Methods overridden from JTable.
  // But only set data if it is a MethodTableModel.
  // Always call super().setModel().
  public void
  setModel(
    TableModel tableModel)
  {

    super.setModel(tableModel);
    // The JTable constructor calls setModel with its own default model before this class sets one.
    // The check skips column sizing for such models.
    if (!(tableModel instanceof MethodTableModel)) {
      return;
    }

    // Set the column widths.
    int padding = 5;
    // The Exclude column is fixed at its header's preferred width plus 5 pixels of padding.
    TableColumn column = getColumnModel().getColumn(0);
    Component comp = getTableHeader().getDefaultRenderer().
      getTableCellRendererComponent(
        this, column.getHeaderValue(), false, false, -1, 0);
    int width = (comp.getPreferredSize()).width + padding;
    column.setMinWidth(width);
    column.setPreferredWidth(width);
    column.setMaxWidth(width);
    column.setResizable(false);

    column = getColumnModel().getColumn(1);
    int methodWidth = 500;
    column.setMinWidth(methodWidth);
    column.setPreferredWidth(methodWidth);
    column.setMaxWidth(methodWidth);
    // The viewport width is the sum of both fixed columns. Its height is 12 * 5 = 60 pixels.
    column.setResizable(false);

    // Viewport spans both columns.
    setPreferredScrollableViewportSize(
      new Dimension((width + methodWidth), (12 * 5)));
  }
}
