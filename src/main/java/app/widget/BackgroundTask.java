/*
 * doInBackground runs construct on a worker thread and done runs finished on the event thread, so
 * a subclass overrides those two and calls start.
 */
package app.widget;

import javax.swing.SwingWorker;

/**
 * Work off the event thread, in either form: doInBackground/done/execute/sleep, or
 * construct/finished/start/pause.
 */
public class BackgroundTask extends SwingWorker<Object, Object> {

    @Override
    protected Object doInBackground() throws Exception {
        return construct();
    }

    @Override
    protected void done() {
        finished();
    }

    public Object construct() {
        return null;
    }

    public void finished() {
    }

    public void start() {
        execute();
    }

    /**
     * Sleeps the calling thread, so it belongs in construct, not on the event thread.
     */
    public void sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    public void pause(long ms) throws InterruptedException {
        sleep(ms);
    }
}
