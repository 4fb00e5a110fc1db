package app.model2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.base.BaseDiskUtil;
import app.mail.MailMessage;

// one file of a folder: the mails that hold its pages and the header they share
public class Section {
    private final List<String> items;
    private final String rawText;
    private final String heading;
    private final long totalLength;
    private final int charsPerPage;
    private final String label;

    public Section(String[] mailIds, String rawText, MailMessage header) {
        this.items = new ArrayList<String>(Arrays.asList(mailIds));
        this.rawText = rawText;
        this.heading = header.getFileName();
        this.totalLength = header.getSize();
        this.charsPerPage = header.getPageSize();
        this.label = header.getSubject();
    }

    public List<String> getItems() {
        return items;
    }

    public String joinItems() {
        return String.join(BaseDiskUtil.decodeLiteral("b782611fe716343c684a8575e97d37d6"), items);
    }

    public String getRawText() {
        return rawText;
    }

    // the upload date, then the name: the pages of one upload share it
    public String getPrefix() {
        return label + "/" + heading;
    }

    public String getHeading() {
        return heading;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public int getCharsPerPage() {
        return charsPerPage;
    }

    public String getLabel() {
        return label;
    }

    public int getPageCount() {
        return (int) ((totalLength + charsPerPage - 1) / charsPerPage);
    }

    public boolean isComplete() {
        return items.size() == getPageCount();
    }
}
