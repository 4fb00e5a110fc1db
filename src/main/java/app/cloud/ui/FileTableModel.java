/*
 * Supplies the seven columns of a file table whose rows are Section objects, turning sizes into
 * formatted text and the completeness flag into a label. The column widths and alignment indexes
 * line up position by position with the column names.
 */
package app.cloud.ui;

import app.model2.Section;
import app.util.AppPaths;
import app.view.PathPanel;
import app.widget.DataTableModel;

public class FileTableModel extends DataTableModel {

    public FileTableModel(PathPanel owner) {
        // The owner argument is not used.
        super(0);
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"序号", "文件名", "文件大小", "分块大小", "分块数量", "上传日期", "是否完整"};
    }

    @Override
    public Object getValueAt(Object value, int column) {
        Section item = (Section) value;
        switch (column) {
            case 2:
                // Columns 2 and 3 hold raw byte counts that formatSize turns into display strings;
                // column 4 returns the page count as a number.
                return AppPaths.formatSize(item.getSize());
            case 3:
                return AppPaths.formatSize(item.getPageSize());
            case 4:
                return item.getPageCount();
            case 5:
                // Prefixes "20" to the date, so a date "23-05-01" is shown as "2023-05-01".
                return "20" + item.getDate();
            case 6:
                if (item.isComplete())
                    return "完整";
                else
                    return "不完整";
            // Columns 0 and 1 both fall through to here and show the file name.
            default:
                return item.getFileName();
        }
    }

    @Override
    public int[] getColumnWidths() {
        // Seven widths, one per column name in the same order.
        return new int[]{45, 250, 70, 70, 70, 120, 80};
    }

    @Override
    public int[] getCenteredColumns() {
        return new int[]{5, 6};
    }

    @Override
    public int[] getRightAlignedColumns() {
        // The two size columns and the count column, which are numeric, are right-aligned. The
        // date and status columns are centered.
        return new int[]{2, 3, 4};
    }
}
