/*
 * A plain holder with no checks: strings start null and numbers 0 until set. Its first twelve
 * fields are declared in the order BaseDiskUtil.serializeItem writes them, so a reorder or a new
 * field must be matched there.
 */
package app.core.model;

// a stored mail: the twelve fields MailDiskUtil writes, then its type and its index in its list
public class MailItem {
    private String fileName;
    /**
     * A long, so sizes past the int range fit; MailMessage divides it by its page size rounding
     * up, so 2500 over pages of 1000 gives 3.
     */
    private long size;
    private String date;
    private String sender;
    private String subject;
    private String folder;
    /**
     * A string field left null is written by serializeItem's concatenation as the text "null".
     */
    private String status;
    private String flag;
    private long timestamp;
    /**
     * A long, separate from index below.
     */
    private long uid;
    private int attachmentCount;
    private String recipient;
    /**
     * Not among the fields serializeItem writes.
     */
    private int type;
    /**
     * Set by whoever fills the list; nothing here keeps it equal to the item's real position.
     */
    private int index;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public void setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
