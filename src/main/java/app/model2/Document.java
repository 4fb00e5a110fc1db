/*
 * Stands for one transfer item: the inherited MailMessage fields carry its header data, while
 * path, mode and owner give the local file and its direction. TransferTask.run calls
 * getItemTask().finish, so the ItemTask must be set before the thread starts; ItemTask then files
 * the item by mode.
 */
package app.model2;

import app.mail.MailMessage;
import app.transfer.ItemTask;
import app.transfer.TransferTask;

// one file to upload (mode 1) or download (mode 0)
public class Document extends MailMessage {
    private String path;
    private int mode;
    private String owner;
    private boolean waiting;
    private ItemTask itemTask;
    private TransferTask task;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Writes the inherited folder field, which BookHandler.fetchPage reads back through getFolder.
     */
    public void setDirectory(String directory) {
        setFolder(directory);
    }

    /**
     * The state is kept in the inherited type field.
     */
    public void setState(int state) {
        setType(state);
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public ItemTask getItemTask() {
        return itemTask;
    }

    public void setItemTask(ItemTask itemTask) {
        this.itemTask = itemTask;
    }

    public TransferTask getTask() {
        return task;
    }

    public void setTransferTask(TransferTask task) {
        this.task = task;
    }

    public void log(String text) {
        System.out.println(getFileName() + ": " + text);
    }
}
