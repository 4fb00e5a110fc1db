/*
 * Column table that is always sortable, keeps its first three columns frozen and widens one
 * column.
 */
package app.cloud.ui;

import app.cloud.common.view.AbstractColumnTable;
import app.view.PathPanel;

public class WideColumnTable extends AbstractColumnTable {

	public WideColumnTable(PathPanel pickerPanel) {
		super(pickerPanel);
	}

	@Override
	public int[] getColumnWidths() {
		final int widths[] = super.getColumnWidths();
		// The inherited widths must cover at least five columns, and the fifth is set to 200.
		widths[4] = 200;
		return widths;
	}

	@Override
	public boolean isSortable(){
		return true;
	}

	@Override
	public int getFrozenColumnCount() {
		return 3;
	}
}
