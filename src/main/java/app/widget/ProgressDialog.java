package app.widget;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

// a small dialog with one message, placed by its anchor; not modal, as it is shown from background work
public class ProgressDialog extends JDialog {
    private final JLabel label;

    public ProgressDialog(Window owner, Component anchor, String message) {
        super(owner);
        label = new JLabel(message, SwingConstants.CENTER);
        add(label);
        setSize(200, 60);
        setLocationRelativeTo(anchor);
    }

    public void setMessage(String message) {
        label.setText(message);
    }
}
