/*
 * Collects a folder name in a small modal form and, on confirm, either creates that folder under
 * the path selected in the owner's account tree (mode 1) or renames the selected folder (any other
 * mode). The work runs in a BackgroundTask with a progress dialog. doInBackground records the
 * outcome in a shared flag and done reads it to reload the tree and report the result. The name is
 * checked against the selected book's chapter names before any task starts.
 */
package app.cloud.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.model2.Book;
import app.model2.BookHandler;
import app.widget.BackgroundTask;
import app.widget.ProgressDialog;
import app.widget.layout.FormLayout;

public class DirectoryDialog extends JDialog {
    /**
     * Holds the folder name; every read trims it, so surrounding spaces never reach the duplicate
     * check or the handler.
     */
    JTextField nameField = new JTextField(5);
    final JButton confirmButton = new JButton("确定");
    JButton cancelButton = new JButton("取消");

    /**
     * mode 1 creates a folder; every other value renames the selected one.
     */
    public DirectoryDialog(DownloadFrame parent, String title, int mode) {
        super(parent, title, true);
        this.setResizable(false);
        this.setSize(200, 100);
        this.setLocationRelativeTo(parent);
        FormLayout layout = new FormLayout(2, 2, 5, 5);
        this.getContentPane().setLayout(layout);
        this.add(new JLabel("目录名:"));
        this.getContentPane().add(nameField);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(confirmButton);
        buttonPanel.add(cancelButton);
        this.getContentPane().add(buttonPanel);

        layout.setRowHeight(0, 25.0);
        layout.setRowHeight(1, 25.0);
        layout.setColumnWidth(0, 60.0);

        layout.setCell(0, 1, 1, 1);
        layout.at(0, 0).setAlign(SwingConstants.LEFT);
        bindActions(parent, mode, this);
    }

    private void bindActions(final DownloadFrame owner, final int mode, final JDialog dialog) {
        confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With no row selected (-1) the click does nothing and the dialog stays open.
                int n = owner.accountTree.getSelectedRow();
                if (n > -1) {
                    Book book = owner.settings.getBooks().get(n);
                    // The match is exact and case-sensitive. On a duplicate the message is shown
                    // and the dialog stays open for another name.
                    if (nameExists(book, nameField.getText().trim())) {
                        JOptionPane.showMessageDialog(owner, nameField.getText().trim() + "已经存在!", "提示", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    // The handler list is indexed by the same tree row as the book list, so the
                    // handler belongs to the selected account.
                    final BookHandler handler = owner.settings.getHandlers().get(owner.accountTree.getSelectedRow());
                    // The progress dialog is tied to this dialog and the confirm button.
                    final ProgressDialog progress = new ProgressDialog(dialog, confirmButton, "正在执行...");
                    new BackgroundTask() {
                        // Written in doInBackground and read in done, which is how the outcome
                        // crosses between the two methods.
                        boolean success = false;

                        @Override
                        public Object doInBackground() {
                            try {
                                progress.setVisible(true);
                                // login is called once when the handler is not logged in. Success is
                                // reported only when nothing throws and the handler is logged in.
                                if (!handler.isLoggedIn()) {
                                    progress.setMessage("尚未登录，正在登录...");
                                    handler.login();
                                }
                                if (handler.isLoggedIn()) {
                                    if (mode == 1) {
                                        progress.setMessage("正在创建目录...");
                                        handler.makeFolder(owner.accountTree.getSelectedPath(), nameField.getText().trim());
                                    } else {
                                        progress.setMessage("正在重命名目录...");
                                        String path = owner.accountTree.getSelectedPath();
                                        // Drops everything up to and including the first "/", so
                                        // "acct/docs/old" becomes "docs/old". A path without "/"
                                        // gives index -1 + 1 = 0 and is passed whole.
                                        String from = path.substring(path.indexOf("/") + 1);
                                        handler.renameFolder(from, nameField.getText().trim());
                                    }
                                }
                                success = handler.isLoggedIn();
                                return null;
                            } catch (Exception ee) {
                                success = false;
                                return null;
                            }
                        }

                        @Override
                        public void done() {
                            // The progress dialog is hidden first. The tree is reloaded only on
                            // success, and this dialog is disposed on both outcomes.
                            progress.setVisible(false);
                            if (success) {
                                owner.accountTree.reload();
                                JOptionPane.showMessageDialog(owner, "目录操作成功！", "提示", JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                JOptionPane.showMessageDialog(owner, "目录操作失败！", "提示", JOptionPane.INFORMATION_MESSAGE);
                            }
                            DirectoryDialog.this.dispose();
                        }
                    }.execute();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    /**
     * Scans the book's chapter names in order and returns on the first equal one. An empty list
     * gives false.
     */
    private boolean nameExists(Book book, String name) {
        for (String chapter : book.getChapterNames()) {
            if (chapter.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the field text, for example to prefill the current name before a rename.
     */
    public void setInitialName(String name) {
        nameField.setText(name);
    }
}
