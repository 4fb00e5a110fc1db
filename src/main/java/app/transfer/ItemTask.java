/*
 * Links a Document to the MailboxState lists and a listener; TransferTask.run passes the transfer
 * result to finish.
 */
package app.transfer;

import app.core.model.MailboxState;
import app.model2.Document;
import app.worker.TaskListener;

// what follows a transfer: a finished item moves to the uploaded or downloaded list
public class ItemTask {
    private final Document item;
    private final MailboxState store;
    private final TaskListener listener;

    public ItemTask(Document item, MailboxState store, TaskListener listener) {
        this.item = item;
        this.store = store;
        this.listener = listener;
    }

    public void finish(boolean success) {
        // On failure the item stays in the inbox, yet the save and the listener still run; any
        // mode but 1 lands in the drafts list.
        if (success) {
            store.getInbox().remove(item);
            (item.getMode() == 1 ? store.getSent() : store.getDrafts()).add(item);
        }
        store.save();
        listener.taskChanged();
    }
}
