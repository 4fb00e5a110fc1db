/*
 * Describes one stored file from the header of its first mail: name, total size, page size, and
 * the subject kept as its date. Chapter.addSection appends the ids of later mails with the same
 * prefix, and isComplete compares that id count with the page count derived from size and page
 * size.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.base.BaseDiskUtil;
import app.mail.MailMessage;

// one file of a folder: the mails that hold its pages and the header they share
public class Section {
    private final List<String> mailIds;
    private final String rawText;
    private final String fileName;
    private final long size;
    private final int pageSize;
    private final String date;

    public Section(String[] mailIds, String rawText, MailMessage header) {
        // A mutable copy, since the list from Arrays.asList cannot grow and Chapter.addSection
        // appends to it.
        this.mailIds = new ArrayList<String>(Arrays.asList(mailIds));
        this.rawText = rawText;
        this.fileName = header.getFileName();
        this.size = header.getSize();
        this.pageSize = header.getPageSize();
        this.date = header.getSubject();
    }

    public List<String> getMailIds() {
        return mailIds;
    }

    public String joinMailIds() {
        return String.join(BaseDiskUtil.decodeLiteral("b782611fe716343c684a8575e97d37d6"), mailIds);
    }

    public String getRawText() {
        return rawText;
    }

    // the upload date, then the name: the pages of one upload share it
    public String getPrefix() {
        return date + "/" + fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getDate() {
        return date;
    }

    public int getPageCount() {
        // Rounds up: size 10 with page size 4 gives 3 pages, and size 0 gives 0; a page size of 0
        // throws ArithmeticException.
        return (int) ((size + pageSize - 1) / pageSize);
    }

    public boolean isComplete() {
        return mailIds.size() == getPageCount();
    }
}
