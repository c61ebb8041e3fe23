/*
 * Holds stateless static helpers for screens. Form validation marks an EditText with a red or gray
 * background and shows or hides an error TextView stored in its tag. A text watcher regroups typed
 * characters in blocks of four. Date and number formatters swap month numbers for localized names,
 * taken first from LanguageUtils keys and falling back to the month_text resource array. The class
 * also offers unit and screen conversions and a double-MD5 query signature. validatePasswordFields
 * builds on setFieldError and isStrongPassword, so changes to those two reach it.
 */
package com.lantavo.en.ksa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.CharTypeUtils;
import com.lantavo.intlapp.utils.DateFormats;
import com.lantavo.intlapp.utils.EmailUtils;
import com.lantavo.intlapp.utils.HashUtils;
import com.lantavo.intlapp.utils.SpanUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * UI基础工具类
 **/
public class UiFormatUtils {
    /**
     * 判断list是否不为空
     *
     * @param list
     * @return
     */
    public static boolean isNotEmptyList(List list) {
        // True only for a non-null list with at least one element.
        if (list != null && list.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * 校验邮箱格式，isHaveSpace 参数未使用
     */
    public static boolean checkEmptyString(String string, boolean isHaveSpace) {
        return EmailUtils.isEmail(string);
    }

    /**
     * 替换 %@ 占位符
     *
     * @param payload
     * @param replaceContent
     * @return
     */
    public static String replacePlaceholder(String payload, String replaceContent) {
        // Replaces every occurrence of %@, not just the first. A null payload or replacement
        // throws NullPointerException.
        return payload.replace("%@", replaceContent);
    }

    /**
     * 替换类 7%@ 类型占位符
     *
     * @param payload
     * @param replaceArgs
     * @return
     */
    public static String replaceIndexedPlaceholders(String payload, String[] replaceArgs) {
        String result = payload;
        for (int i = 0; i < replaceArgs.length; i++) {
            // Argument i replaces the token i%@; e.g. with args {"A","B"}, "0%@ to 1%@" becomes "A
            // to B". Replacement runs in index order, so with ten or more args a token such as
            // 10%@ has its 0%@ tail rewritten while i is 0.
            result = result.replace(i + "%@", replaceArgs[i]);
        }
        return result;
    }

    /**
     * 在密码不为空的时候使用
     *
     * @param editText
     */
    public static void clearFieldError(EditText editText) {
        // Clears only once the trimmed text is non-empty; an empty field keeps any error already
        // shown.
        if (!TextUtils.isEmpty(ViewUtils.getTrimmedText(editText)))
            setFieldError(editText, "", Boolean.FALSE);
    }

    /**
     * 设置错误颜色 布局需要定义
     *
     * @param editText
     * @param error
     * @param isShowError
     */
    public static void setFieldError(EditText editText, String error, Boolean isShowError) {
        // The error label is whatever TextView was attached to the EditText with setTag. Without
        // one, only the background changes.
        TextView tagTv = getFieldErrorView(editText);
        // A null Boolean throws NullPointerException here when it is unboxed.
        if (isShowError) {
            editText.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            if (tagTv != null) {
                tagTv.setVisibility(View.VISIBLE);
                tagTv.setText(error);
            }

        } else {
            editText.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            if (tagTv != null)
                tagTv.setVisibility(View.GONE);
        }
    }

    private static TextView getFieldErrorView(View view) {
        // A null tag gives null, and a tag of any other type throws ClassCastException.
        return (TextView) view.getTag();
    }

    /**
     * 校验邮箱格式
     *
     * @param text
     * @return
     */
    public static boolean isEmail(String text) {
        return checkEmptyString(text, false);
    }

    /**
     * 输入时每4位插入一个空格分组
     *
     * @param editText
     */
    public static void addGroupingSpaces(final EditText editText) {
        // One watcher is made per EditText, and its three callbacks share the fields below.
        // beforeTextChanged records the old length and space count. onTextChanged copies the new
        // text into buffer and decides whether to reformat. afterTextChanged rewrites the field
        // and moves the cursor.
        editText.addTextChangedListener(new TextWatcher() {
            private char[] chars;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private StringBuffer buffer = new StringBuffer();
            int oldBlankCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The old length and space count are kept so the later cursor shift can be
                // computed against the text before this edit.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                oldBlankCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        oldBlankCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No reformat happens when the length is unchanged, the text is 3 characters or
                // fewer, or the call comes from the watcher's own setText (isChanged already
                // true). The flag is reset in that case so the next user edit is handled.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = editText.getSelectionEnd();
                    int index = 0;
                    // Strips every space, advancing index only when nothing was deleted, so runs
                    // of adjacent spaces are all removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    int backOffset = 0;
                    // The loop reads the growing buffer, so inserting at each i where i+1 is a
                    // multiple of 5 leaves four characters per group; e.g. 12345678 becomes 1234
                    // 5678 with backOffset 1.
                    for (int i = 0; i < buffer.length(); i++) {
                        if ((i + 1) % 5 == 0) {
                            buffer.insert(i, ' ');
                            backOffset++;
                        }
                    }
                    // The cursor moves right only by the net number of added spaces; e.g. 1 old
                    // space and 2 new ones shift it by 1.
                    if (backOffset > oldBlankCount) {
                        int offset = backOffset - oldBlankCount;
                        location = location + offset;
                    }
                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    // Keeps the cursor within 0 and the new text length so setSelection gets a
                    // valid index.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // setText re-enters this watcher. Because isChanged is still true,
                    // onTextChanged skips that pass, and the flag is cleared afterwards.
                    editText.setText(str);
                    Selection.setSelection(editText.getText(), location);
                    isChanged = false;
                }
            }
        });
    }

    /**
     * 密码规则： 至少8位，区分大小写 包含a-z 包含A-Z 包含0-9
     *
     * @param password
     * @return
     */
    public static boolean isStrongPassword(String password) {
        // 必须8位以上，必须包含大小写字母和数字
        boolean isits = false;
        // All four conditions must hold: at least 8 characters plus a lowercase letter, an
        // uppercase letter and a digit, as CharTypeUtils reports them. E.g. Abcdefg1 passes and
        // abcdefg1 fails. A null password throws NullPointerException.
        int length = password.length();
        if (length >= 8) {
            isits = true;
        }

        boolean isLowCase = false;
        isLowCase = CharTypeUtils.hasLowerCase(password);
        boolean isUpCase = false;
        isUpCase = CharTypeUtils.hasUpperCase(password);
        boolean isNum = false;
        isNum = CharTypeUtils.hasDigit(password);
        if (isits && isLowCase && isUpCase && isNum) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 比较时间
     *
     * @param now
     * @param compare
     * @return 如果now > compare 则为 1
     */
    public static int compareDates(Date now, Date compare) {
        try {
            // Compares epoch milliseconds. Any exception, such as a null argument, is reported as
            // 0, the same as equal dates.
            if (now.getTime() > compare.getTime()) {
                return 1;
            } else if (now.getTime() < compare.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 计算两个日期相差的天数（按年内天数和闰年计算）
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Uses day-of-year and calendar year in the default time zone, ignoring time of day.
        // Across years it adds 365 or 366 for each year from year1 to year2 - 1, then the
        // day-of-year difference. E.g. 2023-12-31 (day 365) to 2024-01-02 (day 2) gives 365 + (2 -
        // 365) = 2.
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            int totalDays = 0;
            for (int year = year1; year < year2; year++) {
                // Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    totalDays += 366;
                } else {
                    totalDays += 365;
                }
            }
            return totalDays + (day2 - day1);
        }
        int diff = day2 - day1;
        System.out.println("\u5224\u65adday2 - day1 : " + diff);
        return diff;
    }

    /**
     * dp转px
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest; e.g. 10dp at density
        // 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * scale + 0.5f);
    }

    public static void sendEmail(Context mContext, String txtEmail) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The single recipient is trimmed; a null address throws NullPointerException.
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{txtEmail.trim()});
        emailIntent.setType("text/plain");
        // Always goes through a chooser with a fixed English title, so the user picks the mail
        // app.
        mContext.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * 限制整型值在指定范围内。
     */
    public static int clampInt(int value, int min, int max) {
        // Assumes min <= max; otherwise a value below min returns min even if that exceeds max.
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * 根据日期的月份提取 month text
     *
     * @param intMonth
     * @param months
     * @return
     */
    private static String getMonthName(int intMonth, String[] months) {

        // The key is the prefix plus the 1-based month; e.g. month 3 looks up
        // Limousine_SearchFlightNO_month3. An empty translation falls back to months[2], and a
        // month outside 1 to the array length throws ArrayIndexOutOfBoundsException.
        String monthText = LanguageUtils.getString("Limousine_SearchFlightNO_month" + intMonth);
        monthText = TextUtils.isEmpty(monthText) ? months[intMonth - 1] : monthText;
        return monthText;
    }

    /**
     * 根据日期的月份提取 month text
     *
     * @param month
     * @param months
     * @return
     */
    private static String getMonthNameFromText(String month, String[] months) {
        try {
            // Leading zeros parse fine, so "08" gives 8. Text that is not a number, such as "Aug",
            // is returned unchanged.
            int intMonth = Integer.valueOf(month);
            return getMonthName(intMonth, months);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return month;
    }

    /**
     * 转换日期格式
     *
     * @param inPattern  原始格式
     * @param outPattern 目标格式
     * @param value      待转换的值
     * @return
     */
    public static String convertDateFormat(String inPattern, String outPattern, String value) {
        try {
            // On any parse or format failure the original value is returned unchanged, the same as
            // a successful call that produces identical text.
            SimpleDateFormat sdfIn = DateFormats.createFormat(inPattern);
            Date date = sdfIn.parse(value);
            SimpleDateFormat sdfOut = DateFormats.createFormat(outPattern);
            value = sdfOut.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 未指定区域时使用{@link DateFormats#DEFAULT_LOCALE}以ISO的日期格式格式化日期。
     */
    public static String formatIsoDate(Date date, Locale defLocalize) {
        try {
            // The pattern is fixed; a null date throws inside the try and yields an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", defLocalize != null ? defLocalize : DateFormats.DEFAULT_LOCALE);
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 格式化数字货币
     */
    public static String formatAmount(double value, Locale defLocalize) {
        // Always two decimals with locale grouping; e.g. 1234.5 in a US locale gives 1,234.50.
        return formatNumber(value, defLocalize, 2, 2);
    }

    /**
     * 格式化数字
     *
     * @param maxDigit 最大小数位数
     * @param minDigit 最小小数位数
     * @return
     */
    public static String formatNumber(double value, Locale defLocalize, int maxDigit, int minDigit) {
        NumberFormat nf;
        if (defLocalize == null) {
            nf = NumberFormat.getInstance();
        } else {
            nf = NumberFormat.getInstance(defLocalize);
        }
        // Minimum is set before maximum. If minDigit exceeds maxDigit, the later maximum call
        // lowers the minimum, so both end at maxDigit.
        nf.setMinimumFractionDigits(minDigit);
        nf.setMaximumFractionDigits(maxDigit);
        return nf.format(value);
    }

    /**
     * 将时间（2015-08-22 09:02:19） 转化成（22 一 2015）
     *
     * @param time
     * @param context
     * @return
     */
    public static String formatShortDate(String time, Context context) {
        // Reads fixed offsets of a yyyy-MM-dd prefix; e.g. "2015-08-22 09:02:19" gives 22, then
        // the name for month 8, then 2015. Input shorter than 10 characters returns an empty
        // string.
        if (TextUtils.isEmpty(time) || time.length() < 10) {
            return "";
        }
        String[] months = context.getResources().getStringArray(
                R.array.month_text);
        String year = time.substring(0, 4);
        String month = time.substring(5, 7);
        String day = time.substring(8, 10);
        month = getMonthNameFromText(month, months);
        return new StringBuilder(day).append(" ").append(month).append(" ").append(year).toString();
    }

    /**
     * 将部分时间格式化
     *
     * @param time
     * @param context
     * @param format
     * @return
     */
    public static String formatDateWithPattern(String time, Context context, String format) {
        if (TextUtils.isEmpty(time) || time.length() < 10) {
            return "";
        }
        String[] months = context.getResources().getStringArray(
                R.array.month_text);
        String year, month, day;
        // Only the exact pattern "dd MM yyyy" switches to day-first offsets, as in 22 08 2015. Any
        // other format string is read as yyyy-MM-dd.
        if (format.equals("dd MM yyyy")) {
            day = time.substring(0, 2);
            month = time.substring(3, 5);
            year = time.substring(6, 10);
        } else {
            year = time.substring(0, 4);
            month = time.substring(5, 7);
            day = time.substring(8, 10);
        }

        month = getMonthNameFromText(month, months);
        return new StringBuilder(day).append(" ").append(month).append(" ").append(year).toString();
    }

    /**
     * 格式化日期（显示星期，不显示年份）
     *
     * @param date
     * @param mContext
     * @return
     */
    public static String formatDateLong(Date date, Context mContext) {
        return formatDateFull(date, mContext, true, false);
    }

    public static String formatDateFull(Date date, Context mContext, boolean isShowWeek, boolean isShowYear) {
        if (date == null || mContext == null) {
            return "";
        }
        // The date is first rendered as yyyy-MM-dd so the same fixed offsets can be reused.
        SimpleDateFormat sdf = DateFormats.createFormat("yyyy-MM-dd");
        String time = sdf.format(date);
        if (TextUtils.isEmpty(time) || time.length() < 10) {
            return "";
        }
        String[] months = mContext.getResources().getStringArray(
                R.array.month_text);
        String year = time.substring(0, 4);
        String month = time.substring(5, 7);
        String day = time.substring(8, 10);
        // The weekday uses the abbreviated E pattern in the app's current language, not the device
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E", new Locale(LanguageUtils.getLocalLanguage()));
        String weekday = simpleDateFormat.format(date);
        month = getMonthNameFromText(month, months);
        StringBuilder stringBuilder = new StringBuilder();
        if (isShowWeek) {
            stringBuilder.append(weekday);
        }
        // The leading space is always added, so without the weekday the result starts with a
        // space, as in " 22 <month>".
        stringBuilder.append(" ").append(day).append(" ").append(month);
        if (isShowYear) {
            stringBuilder.append(" ").append(year);
        }
        return stringBuilder.toString();
    }

    /**
     * @param width the screen width in pixels
     * @return its density label: m, h, xh or xxh
     */
    public static String resolutionLabel(int width) {
        // Widths below 480 give m, 480 to 719 give h, 720 to 1079 give xh, and 1080 or more give
        // xxh.
        if (width < 480)
            return "m";
        if (width < 720)
            return "h";
        if (width < 1080)
            return "xh";
        return "xxh";
    }

    /**
     * 获得所有的月份标签
     *
     * @return
     */
    public static String[] getMonthNames() {
        String[] months = MyApplication.getInstance().getResources().getStringArray(
                R.array.month_text);
        String[] monthText = new String[months.length];
        try {
            // Months are passed as 1-based numbers. On any exception the raw resource array is
            // returned instead of the partly filled one.
            for (int i = 1; i <= months.length; i++) {
                monthText[i - 1] = getMonthName(i, months);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return months;
        }
        return monthText;
    }

    /**
     * 小时转毫秒
     *
     * @param hour 小时
     * @return
     */
    public static long hoursToMillis(int hour) {
        // The 1000L literal makes the last step long; e.g. 24 hours gives 86400000.
        return hour * 60 * 60 * 1000L;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Reads the default display through WindowManager; the value may exclude system
        // decoration, depending on the platform.
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 设置屏幕亮度
     *
     * @param activity
     * @param brightness
     */
    public static void setScreenBrightness(@NonNull Activity activity, float brightness) {
        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Window brightness runs from 0 to 1, and a negative value leaves the system setting
            // in charge.
            lp.screenBrightness = brightness;
            window.setAttributes(lp);
        }
    }

    /**
     * 创建数字格式化对象
     *
     * @param pattern
     * @return
     */
    public static DecimalFormat createDecimalFormat(String pattern) {
        // Symbols come from DateFormats.DEFAULT_LOCALE, so separators don't follow the device
        // locale.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(DateFormats.DEFAULT_LOCALE));
    }

    public static String buildSignedQuery(Map<String, String> paramMap) {
        if (paramMap == null)
            return "";
        try {
            StringBuffer signSb = new StringBuffer();
            StringBuffer sbResult = new StringBuffer();
            // Pairs follow the map's own iteration order, so the same entries in a HashMap and a
            // LinkedHashMap can sign differently. The loop variable is reused to hold the value.
            // Null or empty values become empty and the others are trimmed; e.g. {a:" 1 ", b:null}
            // gives a=1&b=.
            for (String key : paramMap.keySet()) {
                signSb.append(key + "=");
                key = TextUtils.isEmpty(paramMap.get(key)) ? "" : paramMap
                        .get(key).trim();
                signSb.append(key + "&");
            }
            // Drops only the final separator; an empty map leaves an empty string to hash.
            if (signSb.toString().endsWith("&"))
                signSb.deleteCharAt(signSb.lastIndexOf("&"));

            // Hashes the pair string with MD5, appends the fixed salt text, then hashes again. Any
            // exception makes the method return an empty string.
            sbResult.append(HashUtils.md5(HashUtils.md5(signSb.toString())
                    + "YOUR_SIGN_SALT"));
            return sbResult.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * 密码规则 ：长度至少8位，必须包含大小写、数字
     *
     * @param pwEt      密码输入框
     * @param pwAgainEt 再次输入密码
     * @return
     */
    public static boolean validatePasswordFields(EditText pwEt,
                                                 EditText pwAgainEt) {
        boolean isValid = true;

        // Both emptiness checks always run, so both fields can show errors at once.
        String pw = ViewUtils.getTrimmedText(pwEt);
        String pwAgain = ViewUtils.getTrimmedText(pwAgainEt);


        if (TextUtils.isEmpty(pw)) {
            setFieldError(pwEt, LanguageUtils.getString("SignUp_SetPassword_error_passwordEmpty"), Boolean.TRUE);
            isValid = false;
        }
        if (TextUtils.isEmpty(pwAgain)) {
            setFieldError(pwAgainEt, LanguageUtils.getString("SignUp_SetPassword_error_confirmPasswordEmpty"), Boolean.TRUE);
            isValid = false;
        }

        // Match and strength are checked only when both fields are filled, and a mismatch is
        // reported before strength.
        if (isValid) {
            if (!Objects.equals(pw, pwAgain)) {

                setFieldError(pwAgainEt, LanguageUtils.getString("SignUp_SetPassword_error_notMatch"), Boolean.TRUE);
                return false;
            }
            if (!isStrongPassword(pw)) {
                // A weak password turns the first field red but puts the message under the
                // confirmation field.
                pwEt.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
                setFieldError(pwAgainEt, LanguageUtils.getString("SignUp_SetPassword_error_Minimum_pentest"), Boolean.TRUE);
                return false;
            }
        }
        return isValid;
    }

    /**
     * 去除首尾空格，空值原样返回
     */
    public static String trimOrNull(String str) {
        // Null and "" are returned as they are, so callers must still handle null.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.trim();
    }

    /**
     * 删除所有+符号
     *
     * @param phone
     * @return
     */
    public static String trimPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        // Only + is removed, and then the ends are trimmed; e.g. " +966 5" becomes "966 5",
        // keeping the inner space.
        phone = phone.replace("+", "");
        return phone.trim();
    }

    /**
     * 构建密码提示信息
     *
     * @param tipTv
     * @param color
     * @param typefaces
     */
    public static void setPasswordHint(TextView tipTv, int color, int typefaces) {
        CharSequence textInfo = buildPasswordHint(tipTv, color, typefaces);
        tipTv.setText(textInfo);
    }

    private static CharSequence buildPasswordHint(TextView tipTv, int color, int typefaces) {
        // Looks up the three highlighted pieces by key and styles all three with the same color
        // and typeface. SpanUtils then combines them with the full SetPwd_total sentence, using
        // the view's context.
        String firstStr = "SetPwd_1", secondStr = "SetPwd_2", thirdStr = "SetPwd_3";
        firstStr = LanguageUtils.getString(firstStr);
        secondStr = LanguageUtils.getString(secondStr);
        thirdStr = LanguageUtils.getString(thirdStr);

        SpanUtils.SpanConfig colorConfig1 = SpanUtils.SpanConfig.create()
                .setText(firstStr)
                .setColor(color)
                .setStyle(typefaces)
                .setFirst(true);
        SpanUtils.SpanConfig colorConfig2 = SpanUtils.SpanConfig.create()
                .setText(secondStr)
                .setColor(color)
                .setStyle(typefaces)
                .setFirst(true);
        SpanUtils.SpanConfig colorConfig3 = SpanUtils.SpanConfig.create()
                .setText(thirdStr)
                .setColor(color)
                .setStyle(typefaces)
                .setFirst(true);

        return SpanUtils.buildClickableText(tipTv.getContext(), LanguageUtils.getString("SetPwd_total"), colorConfig1, colorConfig2, colorConfig3);
    }

    /**
     * 打开当前App的应用管理
     * Open the applications settings for this app.
     */
    public static void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK allows starting from a non-Activity context such as the application.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //得到系统的SDK版本号
        int version = Build.VERSION.SDK_INT;
        // 判断是否为2.3及以上
        if (version >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (version <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        // Throws ActivityNotFoundException if nothing on the device handles the intent.
        context.startActivity(localIntent);
    }
}
