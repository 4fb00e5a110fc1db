/*
 * Drives the cloud-disk window, DownloadFrame, through its toolbar, trees, dialogs and messages
 * against the stub mail service, then checks both what is shown and what the service holds
 * afterwards. Each test gets a fresh service with accounts u1 and u2 and a freshly shown frame.
 * Buttons that end in a modal message are pressed with clickLater, and the message is read and
 * closed from the test thread. One test calls BookHandler directly to check how tree paths map to
 * the service's folder paths.
 */
package app.cloud.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.cloud.drive.ui.settings.SettingsDialog;
import app.config.AppSettings;
import app.model2.Book;
import app.model2.BookHandler;
import app.model2.Document;
import stubs.MailService;

import static app.Gui.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MailDiskTest {
    /**
     * AppSettings is a singleton and keeps its state across tests in the same JVM, which is why
     * start empties it before each test.
     */
    final AppSettings settings = AppSettings.getInstance();
    MailService service;
    DownloadFrame frame;
    FileToolBar bar;

    @BeforeEach
    void start() throws Exception {
        // In the stub's format each account line gives number, password, code ("-" for none),
        // points and quota in bytes. 10485760 is 10 × 1048576, shown later as 10.00MB. u1 has the
        // folders docs and docs/a, while u2 has only its root.
        service = startService("account u1 p1 - 0 10485760\nfolder u1 docs\nfolder u1 docs/a\naccount u2 p2 - 0 10485760\n");
        // These clears and the mail-mode reset undo anything a previous test added, so tree rows
        // and list contents start empty.
        settings.getBooks().clear();
        settings.getHandlers().clear();
        settings.getStore().getInbox().clear();
        settings.setMailMode(false);
        // The frame is built and shown on the event thread, as Swing requires.
        frame = onEdt(() -> {
            DownloadFrame f = new DownloadFrame();
            f.setVisible(true);
            return f;
        });
        bar = find(frame, FileToolBar.class, b -> true);
    }

    @AfterEach
    void stop() throws Exception {
        // The frame is disposed before the service stops, so nothing on screen is left talking to
        // a closed port.
        run(frame::dispose);
        service.stop();
    }

    JTree accounts() {
        // accountTree is a container that holds the JTree rather than being one, hence the search
        // inside it.
        return find(frame.accountTree, JTree.class, t -> true);
    }

    JTree transfers() {
        return find(find(frame, TransferTree.class, t -> true), JTree.class, t -> true);
    }

    /**
     * Only visible rows are listed, in display order, so children of collapsed nodes do not
     * appear.
     */
    List<String> labels(JTree tree) throws Exception {
        return onEdt(() -> {
            List<String> labels = new ArrayList<String>();
            for (int i = 0; i < tree.getRowCount(); i++)
                labels.add(tree.getPathForRow(i).getLastPathComponent().toString());
            return labels;
        });
    }

    void addAccounts(String... users) throws Exception {
        // The settings dialog is modal, so it is opened with clickLater and then waited for.
        clickLater(bar.settingsButton);
        SettingsDialog dialog = window(SettingsDialog.class);
        for (String user : users)
            run(() -> {
                // JPasswordField extends JTextField and is excluded here, so the user name goes
                // into the first empty plain text field. The password is "p" plus the rest of the
                // name, so u1 gets p1 and u2 gets p2, matching the stub's accounts.
                find(dialog, javax.swing.JTextField.class, f -> !(f instanceof javax.swing.JPasswordField) && f.getText().isEmpty()).setText(user);
                find(dialog, javax.swing.JPasswordField.class, f -> true).setText("p" + user.substring(1));
                button(dialog, "添加").doClick();
            });
        // Confirming the dialog is what the later assertions rely on to see the accounts in the
        // tree and in AppSettings.
        run(() -> button(dialog, "确定").doClick());
    }

    String click(javax.swing.AbstractButton button) throws Exception {
        // Used for buttons that end in a modal message: the click is queued, then the message text
        // is returned once it has been closed with OK.
        clickLater(button);
        return closeMessage();
    }

    void sync(String account) throws Exception {
        select(accounts(), account);
        assertEquals("更新成功！", click(bar.syncButton));
    }

    String label(int i) throws Exception {
        // Components 0, 1, 2 and 4 of the QuotaPanel are read as labels by the tests, so those
        // indices must stay JLabels in that order.
        return onEdt(() -> ((JLabel) find(frame, QuotaPanel.class, p -> true).getComponent(i)).getText());
    }

    @Test
    void startShowsToolbarTreesFileTableAndQuota() throws Exception {
        assertEquals(11, find(frame, FileToolBar.class, b -> true).getComponentCount() - 2);
        // With no accounts added yet, only the root row is visible.
        assertEquals(List.of("帐号"), labels(accounts()));
        // The transfer tree shows its root and four child rows expanded from the start.
        assertEquals(List.of("上传/下载", "正在进行", "已上传", "已下载", "回收站"), labels(transfers()));
        assertEquals("序号", frame.fileList.getModel().getColumnName(0));
        assertNotNull(find(frame, QuotaPanel.class, p -> p.isShowing()));
    }

    @Test
    void settingsAddAndRemoveAccountsAndKeepTheOptions() throws Exception {
        // Reopening the dialog after adding the accounts checks that both entries were kept in its
        // list.
        addAccounts("u1", "u2");
        clickLater(bar.settingsButton);
        SettingsDialog dialog = window(SettingsDialog.class);
        run(() -> {
            // Index 1 in the list is u2, so only u1 and its one handler remain afterwards.
            find(dialog, javax.swing.JList.class, l -> true).setSelectedIndex(1);
            button(dialog, "删除").doClick();
            ((javax.swing.JTextField) dialog.getContentPane().getComponent(7)).setText("5");
            ((javax.swing.JTextField) dialog.getContentPane().getComponent(9)).setText("2");
            // The first check box found is the one that turns mail mode on, as frame.isMailMode
            // shows at the end.
            find(dialog, javax.swing.JCheckBox.class, c -> true).setSelected(true);
            button(dialog, "确定").doClick();
        });
        assertEquals(List.of("帐号", "u1"), labels(accounts()));
        assertEquals(1, settings.getHandlers().size());
        assertEquals("p1", settings.getBooks().get(0).getPassword());
        // The field at content-pane index 7 fed the delay and the one at index 9 the chunk size;
        // those assertions pin those positions.
        assertEquals(5, settings.getDelay());
        assertEquals(2, settings.getChunkSize());
        assertTrue(frame.isMailMode());
    }

    @Test
    void syncReadsFoldersAndQuotaInBothModes() throws Exception {
        addAccounts("u1");
        // Before an account row is selected, sync refuses with a message instead of contacting the
        // service.
        assertEquals("请选择一个帐号！", click(bar.syncButton));
        sync("u1");
        // The stub lists folders without its root "", so the tree gets u1 with docs and docs/a
        // beneath it.
        assertEquals(List.of("帐号", "u1", "docs", "a"), labels(accounts()));
        // 10485760 bytes are shown as 10.00MB in disk mode, and the empty account uses 0B.
        assertEquals("网盘大小：10.00MB", label(0));
        assertEquals("使用大小：0B", label(1));

        settings.setMailMode(true);
        sync("u1");
        // The same quota reads 10M in mail mode. The mail count is 0 because u1 holds no mails,
        // and the page size of 25 comes from the stub's answer.
        assertEquals("邮箱大小：10M", label(0));
        assertEquals("一共有0封邮件", label(2));
        assertEquals("每页25封邮件", label(4));
    }

    @Test
    void foldersAreMadeRenamedAndDeleted() throws Exception {
        addAccounts("u1");
        // The three folder buttons each give their own message while nothing is selected.
        assertEquals("请选择一个帐号！", click(bar.newFolderButton));
        assertEquals("请选择一个目录！", click(bar.renameFolderButton));
        assertEquals("请选择要删除的目录！", click(bar.deleteFolderButton));
        sync("u1");
        // After sync the selected row is the account u1, which is not a folder, so delete still
        // refuses.
        assertEquals("请选择要删除的目录！", click(bar.deleteFolderButton));

        select(accounts(), "docs");
        clickLater(bar.newFolderButton);
        DirectoryDialog dialog = window(DirectoryDialog.class);
        run(() -> dialog.nameField.setText("b"));
        assertEquals("目录操作成功！", click(dialog.confirmButton));
        // The account root u1 is left out of the path sent to the service, so docs/b is created
        // rather than u1/docs/b.
        assertTrue(service.accounts.get("u1").folders.containsKey("docs/b"));
        assertEquals(List.of("帐号", "u1", "docs", "a", "b"), labels(accounts()));

        select(accounts(), "b");
        clickLater(bar.renameFolderButton);
        DirectoryDialog rename = window(DirectoryDialog.class);
        // Confirming the rename unchanged is refused with a message naming u1/docs/b, the path the
        // folder already has.
        assertEquals("u1/docs/b已经存在!", click(rename.confirmButton));
        // The new name is given as a full path from the account root; the service then holds
        // docs/c in place of docs/b.
        run(() -> rename.nameField.setText("u1/docs/c"));
        assertEquals("目录操作成功！", click(rename.confirmButton));
        assertTrue(service.accounts.get("u1").folders.containsKey("docs/c"));
        assertFalse(service.accounts.get("u1").folders.containsKey("docs/b"));
        assertEquals(List.of("帐号", "u1", "docs", "a", "c"), labels(accounts()));

        select(accounts(), "c");
        clickLater(bar.deleteFolderButton);
        // Delete first asks for confirmation; answering yes leads to a second message reporting
        // success.
        assertEquals("确认要删除所选目录吗?", answer(JOptionPane.YES_OPTION));
        assertEquals("删除成功！", closeMessage());
        assertFalse(service.accounts.get("u1").folders.containsKey("docs/c"));
        assertEquals(List.of("帐号", "u1", "docs", "a"), labels(accounts()));
    }

    @Test
    void handlerDropsTheAccountRootFromPaths() throws Exception {
        // No window is used here: the handler logs in to the stub directly and mirrors its folders
        // into the book.
        Book book = new Book("u1", "p1");
        BookHandler handler = new BookHandler(book);
        assertTrue(handler.login());
        // Paths "u1" and "u1/docs" lose their leading account part, so the service gets "top" and
        // "docs/x". The parent docs already exists, which the stub requires before it creates a
        // child.
        handler.makeFolder("u1", "top");
        handler.makeFolder("u1/docs", "x");
        // The source path is given without the account part and the target with it. Either way the
        // service ends with docs/y, and the book keys the chapter as u1/docs/y.
        handler.renameFolder("docs/x", "u1/docs/y");
        assertTrue(service.accounts.get("u1").folders.containsKey("top"));
        assertTrue(service.accounts.get("u1").folders.containsKey("docs/y"));
        assertTrue(book.getChapters().containsKey("u1/docs/y"));
        assertFalse(book.getChapters().containsKey("u1/docs/x"));
    }

    @Test
    void aTransferNodeShowsItsList() throws Exception {
        // 2048 bytes in 1024-byte pages make 2 chunks, shown as 2.00KB with progress 0/2.
        Document item = new Document();
        item.setFileName("x.bin");
        item.setSize(2048);
        item.setPageSize(1024);
        settings.add(item);
        select(transfers(), "正在进行");
        // The list is picked out as the showing table with three columns; it appears only after
        // the in-progress node is selected.
        JTable table = waitFor(() -> find(frame, JTable.class, t -> t.isShowing() && t.getColumnCount() == 3));
        assertEquals("x.bin", table.getValueAt(0, 0));
        assertEquals("2.00KB", table.getValueAt(0, 1));
        assertEquals("0/2", table.getValueAt(0, 2));
        select(transfers(), "已上传");
        // The same table object is reused for the uploaded node and shows none of the in-progress
        // items.
        assertEquals(0, onEdt(table::getRowCount));
    }

    @Test
    void uploadDialogTakesPathsFromTheClipboardAndTheChooser() throws Exception {
        // Without an account or folder selected, upload refuses with a message before any dialog
        // opens.
        assertEquals("请选择要上传文件的目录！", click(bar.uploadButton));
        addAccounts("u1");
        select(accounts(), "u1");
        clickLater(bar.uploadButton);
        UploadDialog dialog = window(UploadDialog.class);
        run(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("/tmp/a.txt"), null));
        // Pasting twice appends the clipboard text on a new line each time, giving the two-line
        // text checked next.
        run(dialog.pasteButton::doClick);
        run(dialog.pasteButton::doClick);
        assertEquals("/tmp/a.txt\n/tmp/a.txt", dialog.pathArea.getText());
        run(dialog.clearButton::doClick);
        assertEquals("", dialog.pathArea.getText());
        // The file chooser is modal, so it is opened with clickLater and cancelled from the test
        // thread.
        clickLater(dialog.chooseButton);
        JFileChooser chooser = shown(JFileChooser.class);
        run(chooser::cancelSelection);
        run(() -> {
            dialog.pathArea.setText("/tmp/x/a.txt");
            dialog.manualRadio.setSelected(true);
        });
        clickLater(dialog.okButton);
        waitFor(() -> settings.getLastDir().equals("/tmp/x"));
        run(dialog.cancelButton::doClick);
        // Cancel disposes the dialog rather than only hiding it, so it is no longer displayable.
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void downloadAndDeleteWantAFile() throws Exception {
        assertEquals("请选择要下载的文件！", click(bar.downloadButton));
        assertEquals("请选择要删除的文件！", click(bar.deleteFileButton));
    }
}
