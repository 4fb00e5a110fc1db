/*
 * Formats byte counts for display in binary units.
 */
package app.util;

public class AppPaths {

    public static String formatSize(long bytes) {
        // Picks the largest unit the size reaches, with two decimals: 1536 gives 1.50KB, while
        // 1023 stays 1023B.
        if (bytes < 1024L)
            return bytes + "B";
        if (bytes < 1024L * 1024)
            return String.format("%.2fKB", bytes / 1024.0);
        if (bytes < 1024L * 1024 * 1024)
            return String.format("%.2fMB", bytes / 1024.0 / 1024);
        return String.format("%.2fGB", bytes / 1024.0 / 1024 / 1024);
    }
}
