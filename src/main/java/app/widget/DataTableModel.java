/*
 * Keeps the row objects in a list and answers the JTable from it: counts come from the list and
 * getColumnNames, and each cell outside numberColumn is asked of the subclass with its row object.
 */
package app.widget;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

// a table over row objects: column numberColumn counts the rows from 1, the subclass gives every other cell
public abstract class DataTableModel extends AbstractTableModel {
    /**
     * A value outside the columns, such as -1, leaves every column to the subclass.
     */
    private final int numberColumn;
    private final List<Object> rows = new ArrayList<Object>();

    public DataTableModel(int numberColumn) {
        this.numberColumn = numberColumn;
    }

    public abstract String[] getColumnNames();

    public abstract Object getValueAt(Object row, int column);

    public abstract int[] getColumnWidths();

    public abstract int[] getCenteredColumns();

    public abstract int[] getRightAlignedColumns();

    public void addRow(Object row) {
        rows.add(row);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void clearRows() {
        rows.clear();
        fireTableDataChanged();
    }

    public Object getRow(int row) {
        return rows.get(row);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return getColumnNames().length;
    }

    @Override
    public String getColumnName(int column) {
        return getColumnNames()[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The number comes from the model index: the third row of the list shows 3, whatever order
        // a view gives.
        return column == numberColumn ? row + 1 : getValueAt(rows.get(row), column);
    }
}
