/*
 * Shows a fixed 400 by 300 dialog that cannot be resized, centered on the screen.
 */
package app.cloud.ui;

import javax.swing.JDialog;

public class CenteredDialog extends JDialog {

	public CenteredDialog() {
		setResizable(false);
		setSize(400, 300);
		setLocationRelativeTo(null);
	}
	
}
