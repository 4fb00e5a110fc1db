/*
 * Each layout recomputes column and row spans from the container's inner size, then walks the
 * cells that start a region and sets the matching component's bounds, narrowed when the cell has
 * an alignment. Joins live in a list searched by containment, and a position outside them stands
 * for a one-by-one cell made on demand. Preferred and minimum size are one figure, built from the
 * fixed sizes and the preferred sizes of components in single-column or single-row cells.
 */
package app.widget.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * A grid of cols x rows cells that the components fill in add order, row by row. setCell joins
 * cells into one that takes one component. A row or column given a size keeps it; the others
 * share what is left.
 */
public class FormLayout implements LayoutManager {
    private final int cols, rows, hgap, vgap;
    private final double widths[], heights[];
    private final List<Cell> cells = new ArrayList<Cell>();

    public class Cell {
        final int c1, r1, c2, r2;
        int align = -1;

        Cell(int c1, int r1, int c2, int r2) {
            this.c1 = c1;
            this.r1 = r1;
            this.c2 = c2;
            this.r2 = r2;
        }

        // SwingConstants.LEFT, CENTER or RIGHT: the component keeps its preferred width at that side
        public void setAlign(int align) {
            this.align = align;
        }
    }

    public FormLayout(int cols, int rows, int hgap, int vgap) {
        this.cols = cols;
        this.rows = rows;
        this.hgap = hgap;
        this.vgap = vgap;
        widths = new double[cols];
        heights = new double[rows];
    }

    /**
     * Where joins overlap, find returns the one added first.
     */
    public void setCell(int c1, int r1, int c2, int r2) {
        cells.add(new Cell(c1, r1, c2, r2));
    }

    /**
     * A size above zero fixes the row; zero, the default, leaves it sharing the rest.
     */
    public void setRowHeight(int row, double px) {
        heights[row] = px;
    }

    public void setColumnWidth(int col, double px) {
        widths[col] = px;
    }

    // the cell, or the joined cell holding it
    public Cell at(int c, int r) {
        // A position outside every join gets a new Cell, stored here so its alignment is kept; a
        // second call finds that stored Cell.
        Cell cell = find(c, r);
        if (!cells.contains(cell))
            cells.add(cell);
        return cell;
    }

    private Cell find(int c, int r) {
        for (Cell cell : cells)
            if (c >= cell.c1 && c <= cell.c2 && r >= cell.r1 && r <= cell.r2)
                return cell;
        return new Cell(c, r, c, r);
    }

    // the cells that take components, in add order
    private List<Cell> order() {
        List<Cell> order = new ArrayList<Cell>();
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) {
                Cell cell = find(c, r);
                // A region is counted only at its top-left position: in three columns with
                // (0,0)-(1,0) joined, row 0 yields the join, then (2,0).
                if (cell.c1 == c && cell.r1 == r)
                    order.add(cell);
            }
        return order;
    }

    // the start and size of each column or row
    private static int[][] spans(int total, double fixed[], int gap) {
        int n = fixed.length, shared = 0;
        // Space for shared sizes is the total less n+1 gaps and the fixed sizes. With total 300,
        // gap 10 and fixed [100,0,0], 300-40-100 = 160, so the two shared sizes get 80 each,
        // starting at 10, 120 and 210.
        double free = total - gap * (n + 1);
        for (double px : fixed) {
            free -= px;
            shared += px > 0 ? 0 : 1;
        }
        int span[][] = new int[2][n];
        int at = gap;
        for (int i = 0; i < n; i++) {
            span[0][i] = at;
            span[1][i] = (int) (fixed[i] > 0 ? fixed[i] : Math.max(0, free / shared));
            at += span[1][i] + gap;
        }
        return span;
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int x[][] = spans(parent.getWidth() - in.left - in.right, widths, hgap);
        int y[][] = spans(parent.getHeight() - in.top - in.bottom, heights, vgap);
        List<Cell> order = order();
        // Components past the last cell are not placed, and cells past the last component stay
        // empty.
        for (int i = 0; i < parent.getComponentCount() && i < order.size(); i++) {
            Cell cell = order.get(i);
            Component comp = parent.getComponent(i);
            // A joined cell runs from the start of its first column to the end of its last, gaps
            // included: columns 0 to 1 above give 120+80-10 = 190.
            int left = in.left + x[0][cell.c1], width = x[0][cell.c2] + x[1][cell.c2] - x[0][cell.c1];
            int top = in.top + y[0][cell.r1], height = y[0][cell.r2] + y[1][cell.r2] - y[0][cell.r1];
            if (cell.align > -1) {
                // The preferred width is capped at the cell; RIGHT moves it to the far side,
                // CENTER by half the slack (width 190, preferred 50: 70), and LEFT or any other
                // value keeps it at the left.
                int pref = Math.min(width, comp.getPreferredSize().width);
                left += cell.align == SwingConstants.RIGHT ? width - pref : cell.align == SwingConstants.CENTER ? (width - pref) / 2 : 0;
                width = pref;
            }
            comp.setBounds(left, top, width, height);
        }
    }

    // fixed sizes as given, the others as large as the largest component that fills one of them alone
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        double w[] = widths.clone(), h[] = heights.clone();
        List<Cell> order = order();
        for (int i = 0; i < parent.getComponentCount() && i < order.size(); i++) {
            Cell cell = order.get(i);
            Dimension pref = parent.getComponent(i).getPreferredSize();
            // Only components in a single column or row size a shared one; joined cells add
            // nothing here.
            if (cell.c1 == cell.c2 && widths[cell.c1] == 0)
                w[cell.c1] = Math.max(w[cell.c1], pref.width);
            if (cell.r1 == cell.r2 && heights[cell.r1] == 0)
                h[cell.r1] = Math.max(h[cell.r1], pref.height);
        }
        Insets in = parent.getInsets();
        return new Dimension(sum(w, hgap) + in.left + in.right, sum(h, vgap) + in.top + in.bottom);
    }

    private static int sum(double sizes[], int gap) {
        // Counts n+1 gaps like spans, so sizes [100,80,80] with gap 10 sum to 300.
        double total = gap;
        for (double size : sizes)
            total += size + gap;
        return (int) total;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }
}
