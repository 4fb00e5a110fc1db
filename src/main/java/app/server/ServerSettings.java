/*
 * Holds a server switch and port; the class sets neither field, so they read as false and 0.
 */
package app.server;

public class ServerSettings {
    private boolean enabled;
    private int port;

    public boolean isEnabled() {
        return enabled;
    }

    public int getPort() {
        return port;
    }
}
