/*
 * Lays out five labels in a two-column, three-row form with 10-pixel gaps. One cell is joined,
 * column 0 and row 0 are fixed in size, and two cells are aligned. The test then checks each
 * label's bounds against sizes worked out from a 330 by 250 panel.
 */
package app.widget;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

import app.widget.layout.FormLayout;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FormLayoutTest {

    @Test
    void fillsCellsInAddOrderJoinsFixesAndAligns() {
        JPanel panel = new JPanel();
        FormLayout layout = new FormLayout(2, 3, 10, 10);
        panel.setLayout(layout);
        JLabel a = new JLabel("a"), b = new JLabel("b"), joined = new JLabel("c"), d = new JLabel("d"), e = new JLabel("e");
        for (JLabel label : new JLabel[]{a, b, joined, d, e})
            panel.add(label);
        // With one cell joined, the five labels fill the five remaining places in add order, so d
        // starts row 2.
        layout.setCell(0, 1, 1, 1);
        layout.setColumnWidth(0, 100.0);
        layout.setRowHeight(0, 30.0);
        layout.at(0, 0).setAlign(SwingConstants.RIGHT);
        layout.at(1, 1).setAlign(SwingConstants.LEFT);
        panel.setSize(330, 250);
        panel.doLayout();

        // width 330: column 0 keeps 100, column 1 takes 330 - 3 gaps - 100; rows 1 and 2 share 250 - 4 gaps - 30
        int pref = a.getPreferredSize().width;
        // Right-aligned in column 0, label a ends at 10 + 100 = 110, so its x is 110 minus its
        // preferred width.
        assertEquals(new Rectangle(110 - pref, 10, pref, 30), a.getBounds());
        assertEquals(new Rectangle(120, 10, 200, 30), b.getBounds());
        // Row 1 starts at 10 + 30 + 10 = 50 and row 2 at 50 + 90 + 10 = 150. Column 1 starts at 10
        // + 100 + 10 = 120.
        assertEquals(new Rectangle(10, 50, joined.getPreferredSize().width, 90), joined.getBounds());
        assertEquals(new Rectangle(10, 150, 100, 90), d.getBounds());
        assertEquals(new Rectangle(120, 150, 200, 90), e.getBounds());
    }
}
