/*
 * Picks a file in a folder under a name that does not exist yet.
 */
package app.core.base;

import java.io.File;

public class FileResolver {

    // folder/name, or the first free name(n).ext from n on
    public static File resolveFile(String folder, String name, int n) {
        int dot = name.lastIndexOf(".");
        String base = dot > -1 ? name.substring(0, dot) : name;
        String ext = dot > -1 ? name.substring(dot) : "";
        // With a.txt and a(1).txt taken, n 0 tries a.txt, then a(1).txt, and returns a(2).txt.
        File file = new File(folder, n == 0 ? name : base + "(" + n + ")" + ext);
        return file.exists() ? resolveFile(folder, name, n + 1) : file;
    }
}
