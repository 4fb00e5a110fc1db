/*
 * Declares a single callback with no arguments, taskChanged, for listeners to implement.
 */
package app.worker;

public interface TaskListener {

    void taskChanged();
}
