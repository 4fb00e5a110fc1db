package app.mail;

import app.model2.Chapter;

// a chapter read while the server is off, with the limit loadAccount gives it
public class ClientChapter extends Chapter {
    final int limit;

    public ClientChapter(int limit) {
        this.limit = limit;
    }
}
