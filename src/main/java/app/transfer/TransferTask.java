package app.transfer;

import java.util.List;

import app.cloud.ui.DownloadFrame;
import app.model2.Document;
import app.worker.ResultWriter;
import app.worker.TaskListener;

// one item's transfer: run() executes it, then hands the result to the item's ItemTask
public abstract class TransferTask extends Thread {
    private final Document document;

    public TransferTask(DownloadFrame frame, ResultWriter writer, Document document, List list, TaskListener log,
            TaskListener monitor) {
        this.document = document;
    }

    public abstract boolean execute();

    public abstract TransferTask copy();

    @Override
    public void run() {
        document.getItemTask().finish(execute());
    }
}
