/*
 * The dialog edits a copy of the account list, kept beside the list model shown on screen, and
 * only OK writes it back: it removes and adds books with their handlers in step, stores the delay,
 * chunk size and mail mode, reloads the account tree and closes. Cancel closes without touching
 * the books or the settings.
 */
package app.cloud.drive.ui.settings;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import app.cloud.ui.CenteredDialog;
import app.cloud.ui.DownloadFrame;
import app.config.AppSettings;
import app.model2.Book;
import app.model2.BookHandler;
import app.widget.layout.FormLayout;

/**
 * The accounts (user name and password), the delay between pages, the chunk size and mail mode.
 * OK keeps the books and their handlers in step and reloads the tree.
 */
public class SettingsDialog extends CenteredDialog {
    /**
     * The text fields below read it when the dialog is built, so they show the values current at
     * opening.
     */
    final AppSettings settings = AppSettings.getInstance();
    /**
     * Holds the same accounts as names, index for index; add and remove change both together, so a
     * list selection index also picks the matching Book.
     */
    final List<Book> edited;
    DefaultListModel<String> names = new DefaultListModel<String>();
    JList<String> accountList = new JList<String>(names);
    JTextField userField = new JTextField();
    JPasswordField passwordField = new JPasswordField();
    JButton addButton = new JButton("添加");
    JButton removeButton = new JButton("删除");
    JTextField delayField = new JTextField(String.valueOf(settings.getDelay()));
    JTextField chunkField = new JTextField(String.valueOf(settings.getChunkSize()));
    JCheckBox mailModeBox = new JCheckBox("邮箱模式", settings.isMailMode());
    JButton okButton = new JButton("确定");
    JButton cancelButton = new JButton("取消");

    public SettingsDialog(final DownloadFrame frame, final List<Book> books) {
        setTitle("设置");
        setModal(true);
        edited = new ArrayList<Book>(books);
        for (Book book : books)
            names.addElement(book.getUser());
        FormLayout layout = new FormLayout(2, 7, 5, 5);
        getContentPane().setLayout(layout);
        add(new JScrollPane(accountList));
        add(new JLabel("用户名:"));
        add(userField);
        add(new JLabel("密码:"));
        add(passwordField);
        JPanel accountButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        accountButtons.add(addButton);
        accountButtons.add(removeButton);
        add(accountButtons);
        add(new JLabel("间隔(秒):"));
        add(delayField);
        add(new JLabel("分块大小:"));
        add(chunkField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        buttons.add(mailModeBox);
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(buttons);
        // Rows 0, 3 and 6 each hold one component spanning both columns, which lets the eleven
        // components fill seven rows of two.
        layout.setCell(0, 0, 1, 0);
        layout.setCell(0, 3, 1, 3);
        layout.setCell(0, 6, 1, 6);
        for (int r = 1; r < 7; r++)
            layout.setRowHeight(r, 25.0);
        layout.setColumnWidth(0, 80.0);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String user = userField.getText().trim();
                // A blank user name adds nothing; a repeated name is not checked and adds a second
                // entry.
                if (user.isEmpty())
                    return;
                edited.add(new Book(user, new String(passwordField.getPassword())));
                names.addElement(user);
                userField.setText("");
                passwordField.setText("");
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int i = accountList.getSelectedIndex();
                // getSelectedIndex gives -1 with no selection, so nothing is removed then.
                if (i > -1) {
                    edited.remove(i);
                    names.remove(i);
                }
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                List<BookHandler> handlers = settings.getHandlers();
                // Runs from the end so removing entry i does not shift entries still to be
                // checked; handlers must line up with books index for index, since entry i of both
                // is dropped together. Example: books A, B, C edited to A, C, D leaves A, C here,
                // and the next loop appends D with a new handler.
                for (int i = books.size() - 1; i >= 0; i--)
                    if (!edited.contains(books.get(i))) {
                        books.remove(i);
                        handlers.remove(i);
                    }
                // Membership in both loops is decided by Book's equals.
                for (Book book : edited)
                    if (!books.contains(book)) {
                        books.add(book);
                        handlers.add(new BookHandler(book));
                    }
                // A non-numeric delay or chunk size makes parseInt throw NumberFormatException
                // here, after the account lists have changed and before mail mode is stored, the
                // tree reloaded and the dialog closed.
                settings.setDelay(Integer.parseInt(delayField.getText().trim()));
                settings.setChunkSize(Integer.parseInt(chunkField.getText().trim()));
                settings.setMailMode(mailModeBox.isSelected());
                frame.accountTree.reload();
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }
}
