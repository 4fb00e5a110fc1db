/*
 * Four live lists, filled and read directly by callers and saved together. DownloadFrame picks
 * among them by a TransferState's ordinal, so the order inbox, sent, drafts, trash matters there.
 */
package app.core.model;

import java.util.ArrayList;
import java.util.List;

import app.storage.MailDiskUtil;

// the mail disk's transfer lists: in progress, uploaded, downloaded and trash
public class MailboxState {
    private final List<MailItem> inbox = new ArrayList<MailItem>();
    private final List<MailItem> sent = new ArrayList<MailItem>();
    private final List<MailItem> drafts = new ArrayList<MailItem>();
    private final List<MailItem> trash = new ArrayList<MailItem>();

    public List<MailItem> getInbox() {
        return inbox;
    }

    public List<MailItem> getSent() {
        return sent;
    }

    public List<MailItem> getDrafts() {
        return drafts;
    }

    public List<MailItem> getTrash() {
        return trash;
    }

    /**
     * Writes the whole state under the name "transfer"; callers call it after changing a list.
     */
    public void save() {
        MailDiskUtil.saveMailbox("transfer", this);
    }
}
