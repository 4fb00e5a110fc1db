/*
 * Collects capture groups of a regular expression over text: group 1 of every match, groups 1 to n
 * of every match, or groups 1 to n of the first match only. The pattern is compiled anew on each
 * call, and a group that took no part in a match comes back as null.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextParser {

    // group 1 of each match
    public static String[] split(String regex, String text) {
        List<String> found = new ArrayList<String>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find())
            found.add(m.group(1));
        return found.toArray(new String[0]);
    }

    // groups 1..n of each match
    public static String[][] splitRows(String regex, String text, int n) {
        List<String[]> rows = new ArrayList<String[]>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find())
            rows.add(groups(m, n));
        return rows.toArray(new String[0][]);
    }

    // groups 1..n of the first match, none without one
    public static String[] matchGroups(String regex, String text, int n) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? groups(m, n) : new String[0];
    }

    private static String[] groups(Matcher m, int n) {
        // A pattern with fewer than n groups throws IndexOutOfBoundsException here.
        String row[] = new String[n];
        for (int i = 0; i < n; i++)
            row[i] = m.group(i + 1);
        return row;
    }
}
