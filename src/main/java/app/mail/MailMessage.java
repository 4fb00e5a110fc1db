package app.mail;

import java.util.ArrayList;

import app.core.model.MailItem;

// a mail that carries a file: its title, page size, author, pages done and its lines
public class MailMessage extends MailItem {
    private String title;
    private int pageSize;
    private String author;
    private int number;
    private final ArrayList<String> lines = new ArrayList<String>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public ArrayList<String> getLines() {
        return lines;
    }

    public String getLine(int i) {
        return lines.get(i);
    }

    public void addLine(String line) {
        lines.add(line);
    }

    // the pages of page size that the size takes
    public int getPageCount() {
        return (int) ((getSize() + pageSize - 1) / pageSize);
    }
}
