/*
 * One shared instance, built when the class loads, holds plain settings with defaults (delay 3,
 * chunk size 1, mail mode off, both folders the user's home) and live collections that callers
 * change in place. The book and handler lists are not linked here; callers keep them index for
 * index, as SettingsDialog's OK does.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;

import app.core.model.MailboxState;
import app.model2.Book;
import app.model2.BookHandler;
import app.model2.Document;

// the mail disk's settings, its accounts with one handler each, and its transfer lists
public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    private String lastDir = System.getProperty("user.home");
    private String defaultDir = System.getProperty("user.home");
    private int delay = 3;
    private int chunkSize = 1;
    private boolean mailMode;
    private final List<Book> books = new ArrayList<Book>();
    private final List<BookHandler> handlers = new ArrayList<BookHandler>();
    private final MailboxState store = new MailboxState();

    public static AppSettings getInstance() {
        return instance;
    }

    public String getLastDir() {
        return lastDir;
    }

    public void setLastDir(String lastDir) {
        this.lastDir = lastDir;
    }

    public String getDefaultDir() {
        return defaultDir;
    }

    public void setDefaultDir(String defaultDir) {
        this.defaultDir = defaultDir;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public boolean isMailMode() {
        return mailMode;
    }

    public void setMailMode(boolean mailMode) {
        this.mailMode = mailMode;
    }

    /**
     * Returns the field itself, so changes made through it are what all other code sees.
     */
    public List<Book> getBooks() {
        return books;
    }

    public List<BookHandler> getHandlers() {
        return handlers;
    }

    public MailboxState getStore() {
        return store;
    }

    // onto the in-progress list
    public void add(Document item) {
        // Compiles only because Document is a MailItem; nothing is saved here, so callers call the
        // store's save afterwards.
        store.getInbox().add(item);
    }
}
