/*
 * Stand-in for the QQ mail service that both programs speak to and that no machine here can
 * reach. A small HTTP server on loopback only, holding its accounts in memory: number, password,
 * optional verification code, points, transfer-station files with their expiry, folders of mails
 * with attachments, and a quota. Every answer is computed from that state.
 *
 * Start: java stubs/MailService.java [port] [accounts file]   (defaults: 8025, stubs/accounts.txt)
 */
package stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MailService {
    static final int RENEW_DAYS = 7;
    static final int MAILS_PER_PAGE = 25;

    public static class Mail {
        public final String id, subject;
        public final byte[] data;

        Mail(String id, String subject, byte[] data) {
            this.id = id;
            this.subject = subject;
            this.data = data;
        }
    }

    public static class Account {
        public final String number, password, code;
        public int points;
        public final long quota;
        public final Map<String, LocalDate> files = new LinkedHashMap<>();
        public final List<Mail> sent = new ArrayList<>();
        // folder path ("" the root, "docs/a") to its mails
        public final TreeMap<String, List<Mail>> folders = new TreeMap<>();

        Account(String number, String password, String code, int points, long quota) {
            this.number = number;
            this.password = password;
            this.code = code;
            this.points = points;
            this.quota = quota;
            folders.put("", new ArrayList<>());
        }
    }

    // a login: its account and the mails it sent
    static class Session {
        final Account account;
        final List<Mail> sent = new ArrayList<>();

        Session(Account account) {
            this.account = account;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final HttpServer server;
    int lastId;

    public MailService(int port, String accountsFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(accountsFile))) {
            String f[] = line.trim().split("\\s+");
            if (f[0].equals("account"))
                accounts.put(f[1], new Account(f[1], f[2], f[3].equals("-") ? null : f[3], Integer.parseInt(f[4]), Long.parseLong(f[5])));
            else if (f[0].equals("file"))
                accounts.get(f[1]).files.put(f[2], LocalDate.parse(f[3]));
            else if (f[0].equals("folder"))
                accounts.get(f[1]).folders.put(f[2], new ArrayList<>());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        byte body[] = exchange.getRequestBody().readAllBytes();
        int status = 200;
        byte answer[];
        try {
            Object result = answer(exchange.getRequestURI().getPath().substring(1), params, body);
            answer = result instanceof byte[] ? (byte[]) result : result.toString().getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    Object answer(String action, Map<String, String> p, byte[] body) {
        if (action.equals("login")) {
            Account a = accounts.get(p.get("user"));
            if (a == null || !a.password.equals(p.get("password")))
                return "1";
            if (a.code != null && !a.code.equals(p.get("code")))
                return "2";
            String sid = "S" + (++lastId);
            sessions.put(sid, new Session(a));
            return "0\n" + sid;
        }
        Session session = sessions.get(p.get("sid"));
        require(session != null, "not logged in");
        Account a = session.account;
        switch (action) {
            case "send": {
                Mail mail = new Mail("M" + (++lastId), "to " + a.number, new byte[0]);
                a.sent.add(mail);
                session.sent.add(mail);
                a.points++;
                return mail.id;
            }
            case "points":
                return a.points;
            case "files":
                return String.join("\n", a.files.keySet());
            case "renew":
                require(a.files.containsKey(p.get("id")), "no such file");
                a.files.put(p.get("id"), a.files.get(p.get("id")).plusDays(RENEW_DAYS));
                return "";
            case "deletesent":
                a.sent.removeAll(session.sent);
                session.sent.clear();
                return "";
            case "logout":
                sessions.remove(p.get("sid"));
                return "";
            case "quota": {
                int mails = 0;
                for (List<Mail> folder : a.folders.values())
                    mails += folder.size();
                return a.quota + " " + used(a) + " " + mails + " " + MAILS_PER_PAGE;
            }
            case "folders":
                return String.join("\n", a.folders.tailMap("", false).keySet());
            case "mkdir":
                addFolder(a, p.get("path"));
                return "";
            case "rename": {
                String from = p.get("from"), to = p.get("to");
                require(!from.isEmpty() && a.folders.containsKey(from), "no such folder");
                addFolder(a, to);
                a.folders.put(to, a.folders.remove(from));
                for (String sub : new ArrayList<>(a.folders.keySet()))
                    if (sub.startsWith(from + "/"))
                        a.folders.put(to + sub.substring(from.length()), a.folders.remove(sub));
                return "";
            }
            case "rmdir": {
                String path = p.get("path");
                require(!path.isEmpty() && a.folders.containsKey(path), "no such folder");
                a.folders.keySet().removeIf(f -> f.equals(path) || f.startsWith(path + "/"));
                return "";
            }
            case "list": {
                List<Mail> folder = a.folders.get(p.get("path"));
                require(folder != null, "no such folder");
                StringBuilder list = new StringBuilder();
                for (Mail mail : folder)
                    list.append(list.length() == 0 ? "" : "\n").append(mail.id + "\t" + mail.subject);
                return list;
            }
            case "put": {
                List<Mail> folder = a.folders.get(p.get("path"));
                require(folder != null, "no such folder");
                require(used(a) + body.length <= a.quota, "quota exceeded");
                Mail mail = new Mail("M" + (++lastId), p.get("subject"), body);
                folder.add(mail);
                return mail.id;
            }
            case "get":
            case "delete":
                for (List<Mail> folder : a.folders.values())
                    for (Mail mail : folder)
                        if (mail.id.equals(p.get("id"))) {
                            if (action.equals("delete"))
                                folder.remove(mail);
                            return action.equals("get") ? mail.data : "";
                        }
                throw new IllegalArgumentException("no such mail");
            default:
                throw new IllegalArgumentException("unknown request " + action);
        }
    }

    // the bytes the account's mails take
    static long used(Account a) {
        long used = 0;
        for (List<Mail> folder : a.folders.values())
            for (Mail mail : folder)
                used += mail.data.length;
        return used;
    }

    // a new folder: its parent stands, it does not
    static void addFolder(Account a, String path) {
        int slash = path.lastIndexOf('/');
        require(!path.isEmpty() && !a.folders.containsKey(path), "folder exists");
        require(a.folders.containsKey(slash < 0 ? "" : path.substring(0, slash)), "no parent folder");
        a.folders.put(path, new ArrayList<>());
    }

    static void require(boolean condition, String error) {
        if (!condition)
            throw new IllegalArgumentException(error);
    }

    public static void main(String[] args) throws IOException {
        MailService service = new MailService(args.length > 0 ? Integer.parseInt(args[0]) : 8025,
                args.length > 1 ? args[1] : "stubs/accounts.txt");
        System.out.println("mail service on 127.0.0.1:" + service.getPort());
    }
}
