/*
 * Reads the system clipboard as text; when it holds no string, the exception from getData reaches
 * the caller.
 */
package app.util;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

public class ClipboardUtil {

    public static String readText() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }
}
