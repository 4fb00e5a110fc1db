/*
 * Keeps one mail-disk account: its login, a root path that begins every chapter name, the quota
 * figures BookHandler.reset fills, and its Chapters keyed by full name. BookHandler creates
 * chapters through getOrCreateChapter and renames or drops them through the live map from
 * getChapters, while PathPanel looks them up by the same names.
 */
package app.model2;

import java.util.Map;
import java.util.TreeMap;

// one account of the mail disk: its login, its root path, its quota figures and its folders by name
public class Book {
    private String user;
    private String password;
    private String path;
    private String id;
    private String owner;
    private long totalSize;
    private long usedSize;
    private int mailCount;
    private int pageCount;
    private int mailsPerPage;
    private String currentChapter;
    /**
     * A TreeMap, so getChapterNames comes back in sorted name order, a parent such as "u" ahead of
     * "u/docs".
     */
    private final Map<String, Chapter> chapters = new TreeMap<String, Chapter>();

    public Book() {
    }

    /**
     * Path, id and owner all start as the user name, so this account's chapter names begin with
     * it.
     */
    public Book(String user, String password) {
        this.user = user;
        this.password = password;
        this.path = user;
        this.id = user;
        this.owner = user;
    }

    public Map<String, Chapter> getChapters() {
        return chapters;
    }

    public String[] getChapterNames() {
        // Returns a copy of the keys, so a caller may remove or add chapters while walking the
        // array, as BookHandler.moveChapters does.
        return chapters.keySet().toArray(new String[0]);
    }

    /**
     * Never returns null: an unknown name gets an empty Chapter stored under it, so a lookup alone
     * adds the name to the map.
     */
    public Chapter getOrCreateChapter(String name) {
        Chapter chapter = chapters.get(name);
        if (chapter == null) {
            chapter = new Chapter();
            chapter.setName(name);
            chapters.put(name, chapter);
        }
        return chapter;
    }

    // empties the folders and the quota figures
    public void clear() {
        chapters.clear();
        // Login, path, id, owner and current chapter stay as they were.
        totalSize = usedSize = 0L;
        mailCount = pageCount = mailsPerPage = 0;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(long usedSize) {
        this.usedSize = usedSize;
    }

    public int getMailCount() {
        return mailCount;
    }

    public void setMailCount(int mailCount) {
        this.mailCount = mailCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getMailsPerPage() {
        return mailsPerPage;
    }

    public void setMailsPerPage(int mailsPerPage) {
        this.mailsPerPage = mailsPerPage;
    }

    public void setCurrentChapter(String currentChapter) {
        this.currentChapter = currentChapter;
    }
}
