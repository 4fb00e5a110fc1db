/*
 * Holds an account's books and two page settings; lines per page and characters per line stay 0
 * until set.
 */
package app.mail;

import java.util.ArrayList;
import java.util.List;

import app.model2.Book;

public class UserAccount {
    private final List<Book> books = new ArrayList<Book>();
    private int linesPerPage;
    private int charsPerLine;

    /**
     * The live list, so addBook and changes made through it act on the same books.
     */
    public List<Book> getBooks() {
        return books;
    }

    public void addBook(Book book) {
        books.add(book);
    }

    public int getLinesPerPage() {
        return linesPerPage;
    }

    public void setLinesPerPage(int linesPerPage) {
        this.linesPerPage = linesPerPage;
    }

    public int getCharsPerLine() {
        return charsPerLine;
    }

    public void setCharsPerLine(int charsPerLine) {
        this.charsPerLine = charsPerLine;
    }
}
