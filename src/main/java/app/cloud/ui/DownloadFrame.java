/*
 * Selecting a tree node calls showSelected, which puts either the folder's file list or the
 * transfer table in the center; the task listener brings later changes back through refresh. Each
 * account gets its own ResultWriter queue, made on first use, and createTask builds upload tasks
 * that report to that same listener.
 */
package app.cloud.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import app.config.AppSettings;
import app.core.model.MailboxState;
import app.model2.BookHandler;
import app.model2.Document;
import app.sync.TransferState;
import app.transfer.TransferTask;
import app.upload.task.UploadTask;
import app.util.AppPaths;
import app.view.NavigationTree;
import app.widget.DataTableModel;
import app.widget.tree.NodeData;
import app.worker.ResultWriter;
import app.worker.TaskListener;

/**
 * The mail disk: the toolbar on top, the account and transfer trees on the left over the quota,
 * and in the middle the files of the selected folder or the selected transfer list.
 */
public class DownloadFrame extends JFrame {
    public final AppSettings settings = AppSettings.getInstance();
    public final NavigationTree navigation = new NavigationTree(this);
    public final AccountTree accountTree = new AccountTree(navigation);
    public final PathEditor fileList;
    public final TaskListener listener = new TaskListener() {
        @Override
        public void taskChanged() {
            // invokeLater makes refresh run on the event thread whichever thread reports the
            // change.
            SwingUtilities.invokeLater(DownloadFrame.this::refresh);
        }
    };
    /**
     * Keyed by account id and filled only through getWorker.
     */
    private final Map<String, ResultWriter> workers = new HashMap<String, ResultWriter>();
    private final QuotaPanel quotaPanel = new QuotaPanel(this, settings.getBooks());
    private final JPanel center = new JPanel(new BorderLayout());
    /**
     * The transfer list on screen, or null while a folder is shown; refresh branches on it.
     */
    private TransferState shown;
    // a transfer list: name, size, pages done
    private final DataTableModel transferModel = new DataTableModel(-1) {
        @Override
        public String[] getColumnNames() {
            return new String[]{"文件名", "文件大小", "状态"};
        }

        @Override
        public Object getValueAt(Object row, int column) {
            Document item = (Document) row;
            // Column 2 reads pages done over page count, such as "3/10".
            return column == 0 ? item.getFileName() : column == 1 ? AppPaths.formatSize(item.getSize())
                    : item.getNumber() + "/" + item.getPageCount();
        }

        @Override
        public int[] getColumnWidths() {
            return new int[]{250, 70, 70};
        }

        @Override
        public int[] getCenteredColumns() {
            return new int[]{2};
        }

        @Override
        public int[] getRightAlignedColumns() {
            return new int[]{1};
        }
    };
    private final JScrollPane transferPane = new JScrollPane(new JTable(transferModel));

    public DownloadFrame() {
        super("邮箱网盘");
        new TransferTree(navigation);
        fileList = new PathEditor(this, "");
        JPanel left = new JPanel(new BorderLayout());
        // The width 220 is kept; the height 0 does not matter, as BorderLayout stretches the WEST
        // region to the frame's height.
        left.setPreferredSize(new Dimension(220, 0));
        left.add(navigation, BorderLayout.CENTER);
        left.add(quotaPanel, BorderLayout.SOUTH);
        center.add(fileList, BorderLayout.CENTER);
        add(new FileToolBar(this), BorderLayout.NORTH);
        add(left, BorderLayout.WEST);
        add(center, BorderLayout.CENTER);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(900, 600);
        setLocationRelativeTo(null);
    }

    // a folder shows its files, a transfer-tree node its list
    public void showSelected(NodeData data) {
        // Any tag that is not a TransferState, such as a folder's chapter name, selects the file
        // list.
        shown = data.getTag() instanceof TransferState ? (TransferState) data.getTag() : null;
        center.removeAll();
        // removeAll then add swaps the views; the revalidate and repaint below make the swap show.
        center.add(shown == null ? fileList : transferPane, BorderLayout.CENTER);
        if (shown == null)
            fileList.setPath(accountTree.getSelectedPath());
        else
            refresh();
        // The text is the selected row plus one, so the first account gives "1" and no selection
        // gives "0".
        quotaPanel.showFolderInfo((accountTree.getSelectedRow() + 1) + "");
        center.revalidate();
        center.repaint();
    }

    void refresh() {
        if (shown == null) {
            fileList.reload();
            return;
        }
        MailboxState store = navigation.getStore();
        transferModel.clearRows();
        // The state's ordinal picks from inbox, sent, drafts and trash in that order, so ordinal 2
        // lists the drafts; the rows are rebuilt from scratch on every call.
        for (Object item : List.of(store.getInbox(), store.getSent(), store.getDrafts(), store.getTrash()).get(shown.ordinal()))
            transferModel.addRow(item);
    }

    public boolean isMailMode() {
        return settings.isMailMode();
    }

    // the feedback page
    public String getFeedbackUrl() {
        return "http://forum.example/feedback.html";
    }

    // one queue per account
    public ResultWriter getWorker(String id) {
        // Repeated calls with one id return the same writer, so that account's tasks share one
        // queue.
        return workers.computeIfAbsent(id, k -> new ResultWriter());
    }

    public TransferTask createTask(Document item, BookHandler handler) {
        return new UploadTask(this, getWorker(item.getOwner()), item, handler, navigation.getStore().getInbox(), listener, listener);
    }

    public static void main(String[] args) {
        // The frame is built and shown on the event thread.
        SwingUtilities.invokeLater(() -> new DownloadFrame().setVisible(true));
    }
}
