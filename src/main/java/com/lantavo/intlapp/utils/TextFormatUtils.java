/*
 * String formatting helpers. One inserts a separator every n characters, as in the four-digit
 * grouping of formatWithSpaces. The date formatters turn a "yyyy-mm-dd" style string into "dd
 * month yyyy". The month name comes from a localized string resource when language is true.
 * Otherwise, or when that resource is empty, it comes from a string-array resource looked up by
 * name in the given package.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lantavo.intlapp.utils.language.LanguageUtils;


/**
 * Description: text format
 */
public class TextFormatUtils {
    public static String formatWithSpaces(String str) {
        // For example, "1234567890" becomes "1234  5678  90", with two spaces between groups.
        return insertSeparator(str, 4, "  ");
    }

    private static String getMonthName(int numMonth, String[] months, boolean language, boolean isGlobal) {
        if (language) {
            // For example, month 3 with isGlobal looks up "global_month_3"; without isGlobal, the
            // second prefix is followed by 3.
            String resName = (isGlobal ? "global_month_" : "Limousine_SearchFlightNO_month") + numMonth;
            String month = LanguageUtils.getString(resName);
            if (TextUtils.isEmpty(month)) {
                // The index is numMonth - 1, so month 1 maps to index 0. An out-of-range month
                // throws here and is caught by the caller.
                month = months[numMonth - 1];
            }
            return month;
        } else {
            return months[numMonth - 1];
        }
    }

    private static String getMonthNameFromString(String numMonth, String[] months, boolean language, boolean isGlobal) {
        try {
            // Leading zeros parse fine, so "03" gives 3; a non-numeric value throws and is caught
            // below.
            int month = Integer.parseInt(numMonth);
            return getMonthName(month, months, language, isGlobal);
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }
        // On any failure, the raw two-character month text is used instead of a name.
        return numMonth;
    }

    public static String formatDate(Context context, String packageName, String arrayName, String date, boolean language) {
        // Uses the second resource prefix for the localized name, since isGlobal is false.
        return formatDateWithStyle(context, packageName, arrayName, date, language, false);
    }

    public static String formatDateWithStyle(Context context, String packageName, String arrayName, String date, boolean language, boolean isGlobal) {
        // Anything shorter than 10 characters gives "". The year, month and day are read from
        // fixed positions, and the separators at 4 and 7 are not checked.
        if (TextUtils.isEmpty(date) || date.length() < 10) {
            return "";
        }
        String[] months;
        try {
            // getIdentifier returns 0 for an unknown name, and getStringArray(0) then throws,
            // which leads to the fallback below.
            int resId = context.getResources().getIdentifier(arrayName, "array", packageName);
            months = context.getResources().getStringArray(resId);
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
            // Twelve empty (null) slots keep every index from 0 to 11 in range.
            months = new String[12];
        }

        String year = date.substring(0, 4);
        String numMonth = date.substring(5, 7);
        String month = getMonthNameFromString(numMonth, months, language, isGlobal);
        String day = date.substring(8, 10);
        // Characters 0-3 are the year, 5-6 the month and 8-9 the day, so "yyyy-mm-dd" becomes "dd
        // <month name> yyyy".
        return (day + " " + month + " " + year);
    }

    public static String formatMonthText(Context context, String packageName, String date, boolean language) {
        return formatDate(context, packageName, "month_text", date, language);
    }

    /**
     * format date to "dd month yyyy" with the full month name
     */
    public static String formatFullMonthDate(Context context, String packageName, String date) {
        // Always tries the localized name first, using the "global_month_" prefix.
        return formatDateWithStyle(context, packageName, "month_full", date, true, true);
    }

    /**
     * 字符串插入指定间隔字符
     *
     * @param str       待处理字符串
     * @param n         在 str n 个字符串后添加 token
     * @param separator 分隔符
     */
    public static String insertSeparator(String str, int n, String separator) {
        // 降低无效判定，防止无效循环
        if (TextUtils.isEmpty(str) || n < 1 || str.length() < n) {
            // Returned unchanged when empty, when n is below 1, or when the string is shorter than
            // n.
            return str;
        }

        try {
            // 声明保存拼接后的字符串
            StringBuilder builder = new StringBuilder();
            // 把字符串转换成char数组并遍历
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                builder.append(chars[i]);
                // 下标从0开始，所以需要i+1，倘若不是最后一位字符，需要添加 separator
                if ((i + 1) % n == 0 && i != chars.length - 1) {
                    builder.append(separator);
                }
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }


}
