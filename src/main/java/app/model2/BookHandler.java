package app.model2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppSettings;
import app.core.base.FileResolver;
import app.model.MailAccount;
import app.net.MailClient;
import app.storage.MailDiskUtil;

// speaks to the mail service for one Book: login, folders, quota and the mails that hold files
public class BookHandler {
    private final Book book;
    private final MailClient client = new MailClient();

    public BookHandler(Book book) {
        this.book = book;
    }

    // logged in
    public boolean isLoggedIn() {
        return client.isLoggedIn();
    }

    // logs in with the Book's user and password
    public boolean login() {
        MailAccount account = new MailAccount(book.getUser());
        account.setPassword(book.getPassword());
        return client.login(account) == 0;
    }

    // makes folder name in path
    public boolean makeFolder(String path, String name) throws IOException {
        String parent = folder(path);
        String folder = parent.isEmpty() ? name : parent + "/" + name;
        client.call("mkdir", "path", folder);
        book.getOrCreateChapter(chapterName(folder));
        return true;
    }

    // renames folder from to to
    public boolean renameFolder(String from, String to) throws IOException {
        client.call("rename", "from", folder(from), "to", folder(to));
        moveChapters(chapterName(folder(from)), chapterName(folder(to)));
        return true;
    }

    // deletes a folder
    public boolean deleteFolder(String path) throws IOException {
        client.call("rmdir", "path", folder(path));
        moveChapters(chapterName(folder(path)), null);
        return true;
    }

    // deletes a mail
    public boolean deleteMail(String mailId) throws IOException {
        client.call("delete", "id", mailId);
        return true;
    }

    // reads the Book's folders, files and quota again
    public void reset() throws IOException {
        String quota[] = client.call("quota").split(" ");
        long size = Long.parseLong(quota[0]);
        long used = Long.parseLong(quota[1]);
        int mails = Integer.parseInt(quota[2]);
        int perPage = Integer.parseInt(quota[3]);
        boolean mailMode = AppSettings.getInstance().isMailMode();
        book.setTotalSize(mailMode ? size >> 20 : size);
        book.setUsedSize(mailMode ? used >> 20 : used);
        book.setMailCount(mails);
        book.setPageCount((mails + perPage - 1) / perPage);
        book.setMailsPerPage(perPage);
        List<String> folders = new ArrayList<String>();
        folders.add("");
        folders.addAll(MailClient.lines(client.call("folders")));
        for (String folder : folders) {
            Chapter chapter = book.getOrCreateChapter(chapterName(folder));
            for (String mail : MailClient.lines(client.call("list", "path", folder))) {
                String fields[] = mail.split("\t", 2);
                chapter.addSection(new String[]{fields[0]}, fields[1]);
            }
        }
    }

    // sends page n of the file, the whole file for -1, into the folder of its title
    public boolean sendPage(Document doc, int n) {
        try {
            byte data[] = Files.readAllBytes(new File(doc.getPath()).toPath());
            int from = n == -1 ? 0 : (n - 1) * doc.getPageSize();
            int to = n == -1 ? data.length : Math.min(data.length, from + doc.getPageSize());
            client.send("put", Arrays.copyOfRange(data, from, to), "path", folder(doc.getTitle()), "subject", MailDiskUtil.formatKey(doc, n));
            return true;
        } catch (IOException e) {
            doc.log(e.toString());
            return false;
        }
    }

    // fetches page n into the chunk file assembleAttachments reads, for -1 the whole file into its target
    public boolean fetchPage(Document doc, int n) {
        try {
            File target = n == -1 ? FileResolver.resolveFile(doc.getFolder(), doc.getSubject(), 0) : MailDiskUtil.chunkFile(doc.getLine(n));
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), client.send("get", null, "id", doc.getLine(n == -1 ? 1 : n)));
            return true;
        } catch (IOException e) {
            doc.log(e.toString());
            return false;
        }
    }

    // the folders at from and below it move to to, or are dropped for null
    private void moveChapters(String from, String to) {
        for (String name : book.getChapterNames())
            if (name.equals(from) || name.startsWith(from + "/")) {
                Chapter chapter = book.getChapters().remove(name);
                if (to != null) {
                    chapter.setName(to + name.substring(from.length()));
                    book.getChapters().put(chapter.getName(), chapter);
                }
            }
    }

    // the chapter name of a folder of the service: under the account's root
    private String chapterName(String folder) {
        return folder.isEmpty() ? book.getPath() : book.getPath() + "/" + folder;
    }

    // a path that starts with the account's root drops that segment
    private String folder(String path) {
        if (path.equals(book.getPath()))
            return "";
        return path.startsWith(book.getPath() + "/") ? path.substring(book.getPath().length() + 1) : path;
    }
}
