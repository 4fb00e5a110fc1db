/*
 * Drives the points-and-renewal tool's main window against the stub mail service. The tests check
 * the messages shown, the labels updated and the service's points, sent mails and file expiry
 * dates. Each test gets fresh accounts: 10001 (password p1, no code, 100 points, file F1 expiring
 * 2027-01-01) and 10002 (password p2, code ab12, 50 points, file F2). In the stub each sent mail
 * adds one point and each renewal adds 7 days. Runs are started with clickLater and end in a modal
 * message that is then closed.
 */
package app.mail;

import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.time.LocalDate;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.MailService;

import static app.Gui.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PointsToolTest {
    MailService service;
    MainFrame frame;

    @BeforeEach
    void start() throws Exception {
        service = startService("account 10001 p1 - 100 1000000\nfile 10001 F1 2027-01-01\n"
                + "account 10002 p2 ab12 50 1000000\nfile 10002 F2 2027-01-01\n");
        frame = onEdt(() -> {
            MainFrame f = new MainFrame();
            f.setVisible(true);
            return f;
        });
    }

    @AfterEach
    void stop() throws Exception {
        run(frame::dispose);
        service.stop();
    }

    /**
     * Fills the editor fields on the event thread; an empty code means none is sent for an account
     * without one.
     */
    void type(String number, String password, String code, boolean renew) throws Exception {
        run(() -> {
            frame.editor.numberField.setText(number);
            frame.editor.passwordField.setText(password);
            frame.editor.codeField.setText(code);
            frame.editor.renewalBox.setSelected(renew);
        });
    }

    // clicks a start button and closes the dialog it ends with
    String runButton(String text) throws Exception {
        clickLater(button(frame, text));
        return closeMessage();
    }

    LocalDate expiry(String number, String file) {
        return service.accounts.get(number).files.get(file);
    }

    @Test
    void singleRunSendsThreeMailsRenewsFilesAndDeletesTheMails() throws Exception {
        type("10001", "p1", "", true);
        // Three mails take 100 to 103 points; renewal moves F1 from 2027-01-01 to 2027-01-08. The
        // mails are deleted again, so none is left as sent.
        assertTrue(runButton("单个开始").contains("邮箱刷分和文件续期完成"));
        waitFor(() -> frame.infoPanel.pointsLabel.getText().equals("邮箱积分：103"));
        assertEquals(103, service.accounts.get("10001").points);
        assertTrue(service.accounts.get("10001").sent.isEmpty());
        assertEquals(LocalDate.parse("2027-01-08"), expiry("10001", "F1"));
        assertEquals("中转站文件：1个", frame.infoPanel.filesLabel.getText());

        type("10001", "p1", "", false);
        runButton("单个开始");
        // Without renewal the points still rise by 3, to 106, and F1's date stays at 2027-01-08.
        waitFor(() -> frame.infoPanel.pointsLabel.getText().equals("邮箱积分：106"));
        assertEquals(LocalDate.parse("2027-01-08"), expiry("10001", "F1"));
    }

    @Test
    void batchRunTakesEveryAccountEntered() throws Exception {
        type("10001", "p1", "", true);
        // The single run also records 10001 in the frame's account list, which the batch run then
        // takes up.
        runButton("单个开始");
        type("10002", "p2", "ab12", true);
        runButton("批量开始");
        // The batch run covers both accounts: 10001 goes from 103 to 106 with F1 renewed to
        // 2027-01-15, and 10002 goes from 50 to 53 with F2 renewed to 2027-01-08.
        waitFor(() -> service.accounts.get("10002").points == 53);
        assertEquals(106, service.accounts.get("10001").points);
        assertEquals(LocalDate.parse("2027-01-15"), expiry("10001", "F1"));
        assertEquals(LocalDate.parse("2027-01-08"), expiry("10002", "F2"));

        type("10002", "p2", "zz", true);
        // In a batch the refusal message is prefixed with the account number, and 10002 earns
        // nothing more.
        assertEquals("10002：验证码输入不正确或已失效，请重新输入！", runButton("批量开始"));
        assertEquals(53, service.accounts.get("10002").points);
    }

    @Test
    void refusedLoginsSayWhyAndSendNothing() throws Exception {
        type("10001", "wrong", "", true);
        // The stub answers 1 for a wrong password and 2 for a wrong code, and each answer gets its
        // own message.
        assertEquals("QQ密码不正确，请检查！", runButton("单个开始"));
        type("10002", "p2", "zz", true);
        assertEquals("验证码输入不正确或已失效，请重新输入！", runButton("单个开始"));
        // Pointing at a port with nothing listening makes the login fail to connect. The property
        // is not restored here; the next test's startService sets it again.
        System.setProperty("mail.server", "localhost:" + freePort());
        type("10001", "p1", "", true);
        assertEquals("登录时发生错误！", runButton("单个开始"));
        // None of the refused runs changed points or left sent mail.
        assertEquals(100, service.accounts.get("10001").points);
        assertEquals(50, service.accounts.get("10002").points);
        assertTrue(service.accounts.get("10001").sent.isEmpty());
    }

    @Test
    void anEmptyNumberDoesNothing() throws Exception {
        // These clicks are made with run rather than clickLater: with an empty number nothing
        // modal opens, so doClick returns at once.
        run(() -> button(frame, "单个开始").doClick());
        run(() -> button(frame, "批量开始").doClick());
        for (Window w : Window.getWindows())
            assertTrue(w == frame || !w.isShowing());
        assertTrue(frame.accounts.isEmpty());
    }

    @Test
    void exitClosesTheProgram() throws Exception {
        // An array lets the anonymous security manager record the exit code; -1 remains if exit is
        // never called.
        int status[] = {-1};
        // This needs a JVM that allows setting a security manager at run time; newer JVMs refuse
        // unless started with the option that allows it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops System.exit. The exception leaves doClick on the event thread,
                // and invokeAndWait reports it as an InvocationTargetException.
                throw new SecurityException("exit");
            }
        });
        try {
            AbstractButton exit = button(frame, "退出");
            assertThrows(InvocationTargetException.class, () -> SwingUtilities.invokeAndWait(exit::doClick));
        } finally {
            // The manager is removed even if the assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
        // The frame is disposed before exit is called.
        assertFalse(frame.isDisplayable());
    }
}
