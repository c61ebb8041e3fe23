/*
 * Null-tolerant string helpers for stripping whitespace or line breaks, trimming, and replacing a
 * first or last occurrence.
 */
package com.lantavo.intlapp.utils;

import android.text.TextUtils;

public class StringUtils {

    public static String removeWhitespace(String string) {
        if (string == null) {
            return null;
        }
        // The pattern removes every whitespace character, including tabs and newlines; for example
        // "a b c" becomes "abc".
        return string.replaceAll("\\s*", "");
    }

    public static String removeLineBreaks(String string) {
        if (string == null) {
            return null;
        }
        // CRLF pairs are removed first, and later passes drop any lone CR or LF. Breaks are
        // deleted, not turned into spaces.
        return string.replace("\r\n", "").replace("\n", "").replace("\r", "");
    }

    public static String replaceFirst(String string, String regex, String replacement) {
        if (string == null) {
            return null;
        }
        return string.replaceFirst(regex, replacement);
    }

    public static String replaceFirstOrLast(String string, String regex, String replacement, boolean first) {
        if (first) {
            return replaceFirst(string, regex, replacement);
        }
        // When first is false, regex is searched as literal text, not as a pattern, and string
        // must be non-null. For example, "a.b.c" with "." and "-" gives "a.b-c".
        int lastIndex = string.lastIndexOf(regex);
        if (lastIndex == -1) {
            return string;
        }
        StringBuilder sb = new StringBuilder(string);
        sb.replace(lastIndex, lastIndex + regex.length(), replacement);
        return sb.toString();
    }

    public static String trim(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        return string.trim();
    }
}
