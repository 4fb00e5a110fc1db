/*
 * Shows a display-only path above a table of Sections; setPath changes the path and always reloads
 * the rows. The rows come from the chapter of that name in the Book at the account tree's selected
 * row, in prefix order.
 */
package app.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import app.cloud.ui.DownloadFrame;
import app.cloud.ui.FileTableModel;
import app.cloud.ui.WideColumnTable;
import app.model2.Section;
import app.widget.DataTableModel;

// a folder's path over the table of its files (type 0: the Sections of the selected account's folder)
public class PathPanel extends JPanel {
    protected DownloadFrame frame;
    protected int type;
    protected String path;
    protected JTextField pathField = new JTextField();
    protected final DataTableModel model = new FileTableModel(this);
    protected final WideColumnTable table;

    public PathPanel(DownloadFrame frame, int type) {
        super(new BorderLayout());
        this.frame = frame;
        this.type = type;
        pathField.setEditable(false);
        table = new WideColumnTable(this);
        add(pathField, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public DataTableModel getModel() {
        return model;
    }

    public void setPath(String path) {
        this.path = path;
        pathField.setText(path);
        reload();
    }

    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    public Section getSelectedSection() {
        // Converts the view row to the model row so that a reordered view still finds its Section;
        // a row must be selected.
        return (Section) model.getRow(table.convertRowIndexToModel(table.getSelectedRow()));
    }

    public void clearRows() {
        model.clearRows();
    }

    // the files of the path in the selected account
    public void reload() {
        model.clearRows();
        // The account tree's row is used directly as an index into the settings' Book list.
        int row = frame.accountTree.getSelectedRow();
        // Row -1 or a null path leaves the table empty; otherwise getOrCreateChapter stores an
        // empty chapter for a path the Book lacks.
        if (row > -1 && path != null)
            for (Section section : frame.settings.getBooks().get(row).getOrCreateChapter(path).getSortedSections())
                model.addRow(section);
    }
}
