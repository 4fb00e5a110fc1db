package app.upload.task;

import java.util.List;

import app.cloud.ui.DownloadFrame;
import app.storage.MailDiskUtil;
import app.model2.BookHandler;
import app.model2.Document;
import app.transfer.TransferTask;
import app.util.AppPaths;
import app.worker.ResultWriter;
import app.worker.TaskListener;

/**
 * Transfers one Document page by page through its BookHandler, resuming after the pages already
 * counted by getNumber.
 */
public class UploadTask extends TransferTask {
    Document item = null;
    TaskListener logger;
    DownloadFrame owner;
    ResultWriter session;
    List items;
    TaskListener monitor;
    BookHandler handler;

    public UploadTask(DownloadFrame parent, ResultWriter sessionWriter, Document document, BookHandler handler, List list,
                      TaskListener log, TaskListener mon) {
        super(parent, sessionWriter, document, list, log, mon);
        item = document;
        logger = log;
        owner = parent;
        session = sessionWriter;
        items = list;
        monitor = mon;
        this.handler = handler;
    }

    @Override
    public boolean execute() {
        try {
            // When the handler is not logged in, login is called once and the second check decides
            // whether to continue; an exception from either call is ignored and the transfer goes
            // on.
            if (!handler.isLoggedIn()) {
                item.log(MailDiskUtil.decryptString("62d8afd602377be9b44639a92bcdfc6e684a8575e97d37d6"));
                handler.login();
            }

            if (!handler.isLoggedIn()) {
                item.log(MailDiskUtil.decryptString("a500d4b01a3527f02b498f72d9571594684a8575e97d37d6"));
                return false;
            }
        } catch (Exception e) {
        }
        item.log(MailDiskUtil.decryptString("a500d4b01a3527f06c43ba43a08652e2684a8575e97d37d6"));
        boolean success = true;
        int n = item.getPageCount();
        // Mode 1, which UploadDialog sets, sends each page with sendPage; any other mode uses
        // fetchPage and then assembles the attachments.
        if (item.getMode() == 1) {
            item.log(MailDiskUtil.decryptString("e9b53535703844bb70bc745c8a28b9b8acbc8a4392e63ec39c5f6809a96b0530") + AppPaths.formatSize(item.getPageSize()) + MailDiskUtil.decryptString("b782611fe716343c684a8575e97d37d6") + item.getFileName() + MailDiskUtil.decryptString("6e86055eee2ae99a9c5f6809a96b0530") + n + MailDiskUtil.decryptString("5d2d4d6d08621ef009982e303d2d0981ce0aa83976d7dcea684a8575e97d37d6"));
            // Outside mail mode a single-page item is sent in one call with page -1, and the
            // item's number is not advanced.
            if (!owner.isMailMode() && item.getPageCount() == 1) {
                return handler.sendPage(item, -1);
            }
            for (int i = 0; i < n; i++) {
                // skip parts that were already transferred
                if (i < item.getNumber()) {
                    continue;
                }
                item.log(MailDiskUtil.decryptString("cb2579162f03c384f558b89062f31959c05afce3ea87fcf8684a8575e97d37d6") + (i + 1) + MailDiskUtil.decryptString("5d2d4d6d08621ef09f379b68c37fdf55"));
                // Pages are numbered from 1, and the number advances only after a page succeeds,
                // so a failed run restarts at the failed page. For example, n = 5 and getNumber()
                // = 2 sends pages 3, 4 and 5.
                success = handler.sendPage(item, i + 1);
                if (!success) {
                    return success;
                } else {
                    item.setNumber(i + 1);
                }
                try {
                    // There is no delay after the last page. The delay is in seconds, so 3 gives
                    // sleep(3000).
                    if (i < n - 1) {
                        item.log(MailDiskUtil.decryptString("7925926596c9196f684a8575e97d37d6") + (i + 1) + MailDiskUtil.decryptString("5d2d4d6d08621ef009982e303d2d09815ced6b1e9f142d0fa82eb7c4e8bddb4342317ed86552d4dbaed73ae61063961b") + owner.settings.getDelay() + MailDiskUtil.decryptString("76520825ed3a1423684a8575e97d37d6"));
                        // The waiting flag is set only for the sleep. An interrupt ends the wait
                        // early, clears the flag, and the loop moves to the next page.
                        item.setWaiting(true);
                        sleep(owner.settings.getDelay() * 1000);
                        item.setWaiting(false);
                    }
                } catch (InterruptedException ex) {
                    item.setWaiting(false);
                }
            }
        } else {
            item.log(item.getFileName() + MailDiskUtil.decryptString("6e86055eee2ae99a9c5f6809a96b0530") + n + MailDiskUtil.decryptString("5d2d4d6d08621ef05fdde76551f3a1cc08e747cbf062fb39684a8575e97d37d6"));
            if (!owner.isMailMode() && item.getPageCount() == 1) {
                return handler.fetchPage(item, -1);
            }
            for (int i = 0; i < n; i++) {
                // skip parts that were already transferred
                if (i < item.getNumber()) {
                    continue;
                }
                item.log(MailDiskUtil.decryptString("cb2579162f03c3845283cc122c43e8bfc05afce3ea87fcf8684a8575e97d37d6") + (i + 1) + MailDiskUtil.decryptString("5d2d4d6d08621ef09f379b68c37fdf55"));
                success = handler.fetchPage(item, i + 1);
                if (!success) {
                    return success;
                } else {
                    item.setNumber(i + 1);
                }
                try {
                    if (i < n - 1) {
                        item.log(MailDiskUtil.decryptString("7925926596c9196f684a8575e97d37d6") + (i + 1) + MailDiskUtil.decryptString("5d2d4d6d08621ef05fdde76551f3a1cc820f828e0bbd93d1a82eb7c4e8bddb4342317ed86552d4dbaed73ae61063961b") + owner.settings.getDelay() + MailDiskUtil.decryptString("76520825ed3a1423684a8575e97d37d6"));
                        item.setWaiting(true);
                        sleep(owner.settings.getDelay() * 1000);
                        item.setWaiting(false);
                    }
                } catch (InterruptedException ex) {
                    item.setWaiting(false);
                }
            }
            // Assembly runs only after every page succeeded. A failure here is printed and makes
            // the result false.
            try {
                item.log(MailDiskUtil.decryptString("e98b4aec7ebc44fe5d9c1e8c3bfba5ce4078baee39af9e52463249b5dee56ba3fa95269fc9cd3ebf7d066b3ecbfc0a703fffb8358f55fd51684a8575e97d37d6"));
                MailDiskUtil.assembleAttachments(item);
            } catch (Exception ex) {
                ex.printStackTrace();
                success = false;
            }
        }
        // This is true when n is 0 or every page was already transferred, unless assembly failed.
        return success;
    }

    @Override
    public TransferTask copy() {
        // The new task shares this task's document, handler and list.
        return new UploadTask(owner, session, item, handler, items, logger, monitor);
    }
}
