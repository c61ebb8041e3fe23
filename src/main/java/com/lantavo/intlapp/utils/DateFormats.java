/*
 * Builds SimpleDateFormat instances, English by default so output does not follow the device
 * locale; every call returns a new formatter and none is shared.
 */
package com.lantavo.intlapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormats {

    public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;

    /**
     * Creates a formatter on each call.
     */
    public static String formatDate(String pattern, Date date) {
        return createFormat(pattern, DEFAULT_LOCALE).format(date);
    }

    public static SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern, DEFAULT_LOCALE);
    }

    public static SimpleDateFormat createFormat(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale);
    }
}
