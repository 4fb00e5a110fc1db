/*
 * baseDir ends with a separator under the user's home, so getDataDir appends "data" without adding
 * one.
 */
package app.util;

import java.io.File;

public class StoragePaths {

    public static String baseDir() {
        return System.getProperty("user.home") + File.separator + ".maildisk" + File.separator;
    }

    public static String getDataDir() {
        return baseDir() + "data";
    }
}
