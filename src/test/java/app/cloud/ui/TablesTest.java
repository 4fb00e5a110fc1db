/*
 * Checks the file table model and the wide table that shows it. The model gets two sections, each
 * built from a mail header holding a name, a size, a chunk size and a date-like subject, plus the
 * ids of the mails that carry its chunks. The second test puts the panel in a small frame to check
 * the frozen left columns. It then checks that those columns follow the sort and stay in place
 * while the rest scroll sideways.
 */
package app.cloud.ui;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import app.mail.MailMessage;
import app.model2.Section;
import app.view.PathPanel;
import app.widget.DataTableModel;

import static app.Gui.find;
import static app.Gui.onEdt;
import static app.Gui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TablesTest {

    static Section section(String name, String label, String... mailIds) {
        // The header is sized 3000 bytes in 1000-byte pages, so each section needs 3 chunks.
        MailMessage header = new MailMessage();
        header.setFileName(name);
        header.setSize(3000);
        header.setPageSize(1000);
        header.setSubject(label);
        return new Section(mailIds, name, header);
    }

    static PathPanel panel() {
        PathPanel panel = new PathPanel(null, 0);
        // b.txt has three mail ids for its three chunks, while a.txt has one; this is what sets
        // their complete and incomplete flags.
        panel.getModel().addRow(section("b.txt", "23-05-01 12:30", "M1", "M2", "M3"));
        panel.getModel().addRow(section("a.txt", "24-01-02 08:00", "M4"));
        return panel;
    }

    @Test
    void fileTableNumbersRowsFromOneAndShowsEachSection() {
        DataTableModel model = panel().getModel();
        assertEquals(7, model.getColumnCount());
        assertEquals("是否完整", model.getColumnName(6));
        assertEquals(1, model.getValueAt(0, 0));
        assertEquals(2, model.getValueAt(1, 0));
        assertEquals("b.txt", model.getValueAt(0, 1));
        // 3000 / 1024 = 2.9297, shown as 2.93KB.
        assertEquals("2.93KB", model.getValueAt(0, 2));
        assertEquals(3, model.getValueAt(0, 4));
        // The subject "23-05-01 12:30" is shown with the year written out in four digits.
        assertEquals("2023-05-01 12:30", model.getValueAt(0, 5));
        assertEquals("完整", model.getValueAt(0, 6));
        assertEquals("不完整", model.getValueAt(1, 6));
    }

    @Test
    void wideTableSortsAndKeepsThreeColumnsInViewSideways() throws Exception {
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame();
            f.add(panel());
            f.setSize(400, 300);
            f.setVisible(true);
            return f;
        });
        WideColumnTable table = find(frame, WideColumnTable.class, t -> true);
        JScrollPane pane = find(frame, JScrollPane.class, p -> true);
        // The first three columns are kept in a separate table in the row header, and the main
        // table keeps the remaining four, which together make the model's seven.
        JTable frozen = (JTable) pane.getRowHeader().getView();
        assertEquals(3, frozen.getColumnCount());
        assertEquals(4, table.getColumnCount());
        assertEquals(200, table.getColumn("分块数量").getPreferredWidth());

        // toggleSortOrder takes a model column index, and model column 1 is the file name. Sorting
        // it ascending puts a.txt first, and the frozen table follows the same order.
        run(() -> table.getRowSorter().toggleSortOrder(1));
        assertEquals("a.txt", frozen.getValueAt(0, 1));

        run(() -> pane.getHorizontalScrollBar().setValue(pane.getHorizontalScrollBar().getMaximum()));
        assertTrue(onEdt(() -> table.getVisibleRect().x > 0));
        assertTrue(frozen.isShowing());
        // Scrolling fully right moves only the main viewport; the row header stays at x 0, so the
        // frozen columns remain in view.
        assertEquals(0, pane.getRowHeader().getViewPosition().x);
        run(frame::dispose);
    }
}
