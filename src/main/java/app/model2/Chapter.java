/*
 * Turns the mail list of one folder into Sections: each mail's raw text is parsed for its header,
 * and mails with the same upload date and file name merge into one Section keyed by that prefix.
 * BookHandler.reset feeds it one mail at a time, and PathPanel lists the result through
 * getSortedSections.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.mail.MailMessage;
import app.storage.MailDiskUtil;

// one folder of an account: its files (Sections) by prefix
public class Chapter {
    private String name;
    private String title;
    private final Map<String, Section> sections = new LinkedHashMap<String, Section>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map<String, Section> getSections() {
        return sections;
    }

    // the mails of one page join the file that their header names
    public void addSection(String[] mailIds, String rawText) {
        MailMessage header = new MailMessage();
        MailDiskUtil.parseMessageHeader(rawText, header);
        Section section = new Section(mailIds, rawText, header);
        // On a repeated prefix only the new mail ids are kept; the first Section's raw text and
        // header stay.
        Section known = sections.get(section.getPrefix());
        if (known == null)
            sections.put(section.getPrefix(), section);
        else
            known.getMailIds().addAll(section.getMailIds());
    }

    public ArrayList<Section> getSortedSections() {
        // Sorts a copy, so the map keeps its insertion order.
        ArrayList<Section> sorted = new ArrayList<Section>(sections.values());
        Collections.sort(sorted, Comparator.comparing(Section::getPrefix));
        return sorted;
    }
}
