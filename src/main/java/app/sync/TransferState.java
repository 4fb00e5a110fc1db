package app.sync;

// the four transfer lists, in the order of the store's lists
public enum TransferState {
    IN_PROGRESS, UPLOADED, DOWNLOADED, TRASH
}
