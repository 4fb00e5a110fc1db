/*
 * Helpers that let the tests act as a user would. They start the stub mail service, run work on
 * the Swing event thread and wait for its result, and poll until a window, component or condition
 * appears. They also search component trees depth-first, answer option-pane dialogs and select
 * tree rows by label. Anything that touches components goes through onEdt or run. A click that
 * opens a modal dialog goes through clickLater, which leaves the test thread free to answer the
 * dialog with answer or closeMessage.
 */
package app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import stubs.MailService;

import static org.junit.jupiter.api.Assertions.fail;

// what the tests do as a user does: start the mail service, click, read and answer what is shown
public class Gui {

    // the stand-in on a free port with these accounts, and both programs pointed at it
    public static MailService startService(String accounts) throws Exception {
        File file = File.createTempFile("accounts", ".txt");
        Files.writeString(file.toPath(), accounts);
        // Port 0 lets the system pick a free port; getPort reads back the one it bound, so several
        // services never clash on a fixed port.
        MailService service = new MailService(0, file.getPath());
        // The value is host and port joined by a colon, and it replaces any address a previous
        // test left in the property.
        System.setProperty("mail.server", "localhost:" + service.getPort());
        return service;
    }

    /**
     * Binds an ephemeral port and closes it again on return, so nothing listens there afterwards;
     * connections to it are refused unless another process takes the port meanwhile.
     */
    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Must not be called on the event thread itself, since invokeAndWait throws an Error there;
     * the caller blocks until the work has run.
     */
    public static <T> T onEdt(Callable<T> work) throws Exception {
        // The AtomicReference carries the result from the event thread back to the waiting test
        // thread.
        AtomicReference<T> result = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                // A checked exception from the work is wrapped, and invokeAndWait then throws it
                // to the caller as an InvocationTargetException.
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    public static void run(Runnable work) throws Exception {
        SwingUtilities.invokeAndWait(work);
    }

    // clicks without waiting, for a button that opens a modal dialog
    public static void clickLater(AbstractButton button) {
        // invokeAndWait would block the test thread until the modal dialog closed, because doClick
        // does not return while the dialog shows, so the test could never answer it.
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Polls on the event thread up to 300 times, 100 ms apart, so about 30 seconds in all. A null
     * or Boolean.FALSE result keeps it waiting, which lets a condition lambda return a boolean;
     * any other value is returned.
     */
    public static <T> T waitFor(Callable<T> found) throws Exception {
        for (int i = 0; i < 300; i++) {
            T t = onEdt(found);
            if (t != null && !Boolean.FALSE.equals(t))
                return t;
            Thread.sleep(100);
        }
        // fail always throws, so the return is only there to satisfy the generic return type.
        return fail("not shown in time");
    }

    /**
     * Searches children in order and each child before its own children, returning the first match
     * or null; the root itself is never tested.
     */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c)))
                return type.cast(c);
            if (c instanceof Container) {
                T t = find((Container) c, type, test);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /**
     * The text must match exactly, and the first such button in search order wins.
     */
    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    public static <T extends Window> T window(Class<T> type) throws Exception {
        return waitFor(() -> {
            // Window.getWindows lists every window not yet disposed, including hidden ones, hence
            // the isShowing check.
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            return null;
        });
    }

    // waits for a component of that type in any window shown
    public static <T extends Component> T shown(Class<T> type) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, type, c -> true) != null)
                    return find(w, type, c -> true);
            return null;
        });
    }

    // waits for a message, answers it with value and gives its text
    public static String answer(Object value) throws Exception {
        // Setting the pane's value closes the dialog that showed it, and the code that opened the
        // dialog gets that value back as its answer.
        JOptionPane pane = shown(JOptionPane.class);
        String message = pane.getMessage().toString();
        run(() -> pane.setValue(value));
        return message;
    }

    public static String closeMessage() throws Exception {
        // OK_OPTION has the same value, 0, as YES_OPTION, so this also answers yes to a confirm
        // dialog.
        return answer(JOptionPane.OK_OPTION);
    }

    public static void select(JTree tree, String label) throws Exception {
        run(() -> {
            // Only visible rows count, so a label under a collapsed node is silently not selected.
            // setSelectionRow replaces the selection, so when labels repeat the last matching row
            // stays selected.
            for (int i = 0; i < tree.getRowCount(); i++)
                if (tree.getPathForRow(i).getLastPathComponent().toString().equals(label))
                    tree.setSelectionRow(i);
        });
    }
}
