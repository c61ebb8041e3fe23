/*
 * Checks whether a string contains at least one ASCII lowercase letter, digit or uppercase letter;
 * each method compiles its own regex and uses matches(), which must cover the whole string.
 */
package com.lantavo.intlapp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharTypeUtils {

    /**
     * 是否包含小写字母
     */

    public static boolean hasLowerCase(String str) {

        // The leading and trailing .* let matches() succeed wherever the letter sits, and [a-z]
        // covers ASCII only, so "é" alone gives false.
        Pattern p = Pattern.compile(".*[a-z]+.*");

        Matcher m = p.matcher(str);

        return m.matches();
    }
    /**
     * 是否包含数字
     */
    public static boolean hasDigit(String str) {
        Pattern p = Pattern.compile(".*[\\d]+.*");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 是否包含大写字母
     */

    public static boolean hasUpperCase(String str) {

        Pattern p = Pattern.compile(".*[A-Z]+.*");

        Matcher m = p.matcher(str);

        return m.matches();

    }

}
