package app.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.transfer.TransferTask;

// one account's queue: its tasks run one at a time on the queue's own thread
public class ResultWriter {
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public void write(TransferTask task) {
        queue.execute(task);
    }
}
