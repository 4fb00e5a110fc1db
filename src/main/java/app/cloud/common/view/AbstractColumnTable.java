/*
 * Subclasses shape the table through three hooks the constructor calls: getColumnWidths,
 * isSortable and getFrozenColumnCount. The frozen part is a second JTable that shares this table's
 * model, selection model and row sorter, so its rows stay level with the main ones.
 */
package app.cloud.common.view;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableRowSorter;

import app.view.PathPanel;
import app.widget.DataTableModel;

/**
 * A table over the panel's model, with the model's widths and alignments, a row sorter when
 * isSortable(), and the first getFrozenColumnCount() columns kept in view when it scrolls sideways.
 */
public abstract class AbstractColumnTable extends JTable {
    /**
     * Null unless getFrozenColumnCount() was positive at construction; it then holds the leading
     * columns taken out of this table.
     */
    private JTable frozen;

    public AbstractColumnTable(PathPanel panel) {
        super(panel.getModel());
        setAutoResizeMode(AUTO_RESIZE_OFF);
        // Widths are set before any column is frozen, so widths[i] goes to model column i; an
        // array longer than the column count throws from getColumn.
        int widths[] = getColumnWidths();
        for (int i = 0; i < widths.length; i++)
            getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        align(getModel().getCenteredColumns(), SwingConstants.CENTER);
        align(getModel().getRightAlignedColumns(), SwingConstants.RIGHT);
        if (isSortable())
            setRowSorter(new TableRowSorter<DataTableModel>(getModel()));
        if (getFrozenColumnCount() > 0) {
            frozen = new JTable(getModel(), new DefaultTableColumnModel(), getSelectionModel());
            for (int i = 0; i < getFrozenColumnCount(); i++) {
                // Each pass takes the current first column, so freezing two of a, b, c, d gives
                // the frozen table a then b and leaves c and d here.
                frozen.addColumn(getColumnModel().getColumn(0));
                removeColumn(getColumnModel().getColumn(0));
            }
            frozen.setRowSorter(getRowSorter());
            frozen.setPreferredScrollableViewportSize(frozen.getPreferredSize());
        }
    }

    private void align(int columns[], int alignment) {
        // One renderer serves every listed column; indices are read before freezing, so they match
        // the model's.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(alignment);
        for (int column : columns)
            getColumnModel().getColumn(column).setCellRenderer(renderer);
    }

    @Override
    public DataTableModel getModel() {
        return (DataTableModel) super.getModel();
    }

    public int[] getColumnWidths() {
        return getModel().getColumnWidths();
    }

    /**
     * Called from this constructor before a subclass's fields are initialized, so overrides of
     * this hook and of getFrozenColumnCount must not depend on those fields.
     */
    public boolean isSortable() {
        return false;
    }

    public int getFrozenColumnCount() {
        return 0;
    }

    // the frozen columns stand beside the scroll pane's view, where sideways scrolling does not move them
    @Override
    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        // Acts only when this table sits directly in a scroll pane's viewport; the frozen header
        // goes into the upper-left corner so it lines up over the frozen columns.
        if (frozen != null && getParent() instanceof JViewport && getParent().getParent() instanceof JScrollPane) {
            JScrollPane pane = (JScrollPane) getParent().getParent();
            pane.setRowHeaderView(frozen);
            pane.setCorner(JScrollPane.UPPER_LEFT_CORNER, frozen.getTableHeader());
        }
    }
}
