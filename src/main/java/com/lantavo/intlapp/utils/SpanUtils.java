/*
 * Builds styled text for TextViews from plain strings. Some helpers join two or three strings and
 * cover each part with colour, dip size and style spans. buildClickableText fills %@ placeholders
 * from SpanConfig entries and styles each inserted piece. Span setters funnel through the
 * WithFlags variants, which default to exclusive-exclusive bounds. The linkify methods wrap each
 * existing URLSpan range of a TextView's text in a ColorLinkSpan that reports clicks, then set the
 * copy back.
 */
package com.lantavo.intlapp.utils;

import com.lantavo.intlapp.dpviews.AppContextHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.font.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView辅助类
 */
public class SpanUtils {

    /**
     * 设置两段字串的颜色
     * 注意：请使用ColorRes
     * @param textview
     * @param spanStr 第一段字串
     * @param normalStr 第二段字串
     * @param normalStrColor 第一段字串的颜色
     * @param spanStrColor 第二段字串的颜色
     */
    public static void setTwoColorText(@NonNull TextView textview, String spanStr, String normalStr, @ColorRes int normalStrColor, @ColorRes int spanStrColor) {
        // Colours arrive as resource ids and are resolved with the view's context; the first
        // string, spanStr, gets normalStrColor and normalStr gets spanStrColor, as the parameter
        // docs describe.
        Context context = textview.getContext();
        if (context == null) return;
        textview.setText(buildTwoColorText(spanStr, normalStr, ContextCompat.getColor(context, normalStrColor), ContextCompat.getColor(context, spanStrColor)));
    }

    /**
     * 视图指定区域字体颜色
     * @param str1 变色字串
     * @param str2 普通字串
     * @param str1Color 变色字串颜色
     * @param str2Color 普通字串颜色
     */
    public static SpannableStringBuilder buildTwoColorText(@NonNull String str1, @NonNull String str2, @ColorInt int str1Color, @ColorInt int str2Color) {
        // Part ranges follow from the lengths: for "Total: " (7 chars) and "5", str1 covers [0,7)
        // and str2 covers [7,8).
        SpannableStringBuilder builder = new SpannableStringBuilder(str1 + str2);
        setForegroundColor(builder, str1Color, 0, str1.length());
        setForegroundColor(builder, str2Color, str1.length(), str1.length() + str2.length());
        return builder;
    }

    /**
     * 视图指定区域字体颜色、字号大小
     * @param str1 变色字串
     * @param str2 普通字串
     * @param str1Color 变色字串颜色
     * @param str2Color 普通字串颜色
     * @param str1Size 变色字串字号大小
     * @param str2Size 普通字串字号大小
     */
    public static SpannableStringBuilder buildTwoColorSizedText(@NonNull String str1, @NonNull String str2, @ColorInt int str1Color, @ColorInt int str2Color, int str1Size, int str2Size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str1 + str2);
        // Sizes are applied in dip because setAbsoluteSize passes true for dip.
        setForegroundColor(builder, str1Color, 0, str1.length());
        setForegroundColor(builder, str2Color, str1.length(), str1.length() + str2.length());
        setAbsoluteSize(builder, str1Size, 0, str1.length());
        setAbsoluteSize(builder, str2Size, str1.length(), str1.length() + str2.length());
        return builder;
    }

    /**
     * 视图指定区域字体颜色、字号大小
     * @param str1 变色字串
     * @param str2 普通字串
     * @param str1Color 变色字串颜色
     * @param str2Color 普通字串颜色
     * @param str1Size 变色字串字号大小
     * @param str2Size 普通字串字号大小
     * @param str1Style 变色字串风格
     * @param str2Style 普通字串风格
     */
    public static SpannableStringBuilder buildTwoColorSizedStyledText(@NonNull String str1, @NonNull String str2, @ColorInt int str1Color, @ColorInt int str2Color, int str1Size, int str2Size, int str1Style, int str2Style) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str1 + str2);
        setForegroundColor(builder, str1Color, 0, str1.length());
        setForegroundColor(builder, str2Color, str1.length(), str1.length() + str2.length());
        setAbsoluteSize(builder, str1Size, 0, str1.length());
        setAbsoluteSize(builder, str2Size, str1.length(), str1.length() + str2.length());
        // Style 0 is Typeface.NORMAL; on API 28+ each part also gets a font span through
        // setTextStyle.
        setTextStyle(builder, str1Style, 0, str1.length());
        setTextStyle(builder, str2Style, str1.length(), str1.length() + str2.length());
        return builder;
    }

    /**
     * 视图指定区域字体颜色、字号大小
     * @param str1 变色字串
     * @param str2 普通字串
     * @param str1Color 变色字串颜色
     * @param str2Color 普通字串颜色
     * @param str1Size 变色字串字号大小
     * @param str2Size 普通字串字号大小
     * @param str1Style 变色字串风格
     * @param str2Style 普通字串风格
     */
    public static SpannableStringBuilder buildThreePartText(@NonNull String str1, @NonNull String str2, @NonNull String str3,
                                                            @ColorInt int str1Color, @ColorInt int str2Color, @ColorInt int str3Color, //颜色
                                                            int str1Size, int str2Size, int str3Size, //字号
                                                            int str1Style, int str2Style, int str3Style) { //字体样式
        SpannableStringBuilder builder = new SpannableStringBuilder(str1 + str2 + str3);
        // Offsets accumulate: with parts of length 2, 3 and 4, the ranges are [0,2), [2,5) and
        // [5,9).
        setForegroundColor(builder, str1Color, 0, str1.length());
        setForegroundColor(builder, str2Color, str1.length(), str1.length() + str2.length());
        setForegroundColor(builder, str3Color, str1.length() + str2.length(), str1.length() + str2.length() + str3.length());
        setAbsoluteSize(builder, str1Size, 0, str1.length());
        setAbsoluteSize(builder, str2Size, str1.length(), str1.length() + str2.length());
        setAbsoluteSize(builder, str3Size, str1.length() + str2.length(), str1.length() + str2.length() + str3.length());
        setTextStyle(builder, str1Style, 0, str1.length());
        setTextStyle(builder, str2Style, str1.length(), str1.length() + str2.length());
        setTextStyle(builder, str3Style, str1.length() + str2.length(), str1.length() + str2.length() + str3.length());
        return builder;
    }

    /**
     * 设置颜色
     * @param builder SpannableStringBuilder对象
     * @param color 指定的颜色 请使用@ColorInt
     * @param start 区域开始索引
     * @param end 区域结束索引
     */
    public static void setForegroundColor(@NonNull SpannableStringBuilder builder, @ColorInt int color, int start, int end) {
        // Exclusive-exclusive bounds mean text inserted later right at either edge does not take
        // this colour.
        setForegroundColorWithFlags(builder, color, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setForegroundColorWithFlags(@NonNull SpannableStringBuilder builder, @ColorInt int color, int start, int end, int flags) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Indices refer to the builder's current text; start must not exceed end and end must fit
        // the length, or setSpan throws.
        builder.setSpan(span, start, end, flags);
    }

    /**
     * 设置字体风格
     * @param builder SpannableStringBuilder对象
     * @param textStyle 风格类型 请使用Typeface 里提供的常量
     * @param start 区域开始索引
     * @param end 区域结束索引
     */
    public static void setTextStyle(@NonNull SpannableStringBuilder builder, int textStyle, int start, int end) {
        setTextStyleWithFlags(builder, textStyle, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setTextStyleWithFlags(@NonNull SpannableStringBuilder builder, int textStyle, int start, int end, int flags) {
        StyleSpan styleSpan = new StyleSpan(textStyle);
        builder.setSpan(styleSpan, start, end, flags);
        // TypefaceSpan(Typeface) exists only from API 28, so older devices get just the StyleSpan.
        // Typeface.BOLD maps to Montserrat bold, and every other style, BOLD_ITALIC included, maps
        // to Montserrat light. The font span uses exclusive-exclusive bounds whatever flags says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface typeface = textStyle == Typeface.BOLD
                    ? FontManager.getMontserratBold()
                    : FontManager.getMontserratLight();
            builder.setSpan(new TypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 设置字号大小 (单位为dip)
     * @param builder SpannableStringBuilder对象
     * @param textSize 指定的字号大小
     * @param start 区域开始索引
     * @param end 区域结束索引
     */
    public static void setAbsoluteSize(@NonNull SpannableStringBuilder builder, int textSize, int start, int end) {
        setAbsoluteSizeWithFlags(builder, textSize, true, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setAbsoluteSizeWithFlags(@NonNull SpannableStringBuilder builder, int textSize, boolean dip, int start, int end, int flags) {
        // With dip true the size is read as dp and scaled by screen density, e.g. 14 becomes 28 px
        // at density 2.0; false keeps raw pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, dip);
        builder.setSpan(sizeSpan, start, end, flags);
    }

    public static class SpanConfig {

        /**
         * Chooses which remaining %@ this config fills: true takes the first, false the last.
         */
        private boolean first = true;

        private String text;

        private ClickableSpan span;

        @ColorInt
        private int color;

        /**
         * Defaults to 0, which is Typeface.NORMAL, so an unset style still gets the light font on
         * API 28+.
         */
        private int style;

        /**
         * -1 means buildClickableText adds no size span for this config.
         */
        private int size = -1;

        private SpanConfig() {

        }

        public static SpanConfig create() {
            return new SpanConfig();
        }

        public SpanConfig setFirst(boolean first) {
            this.first = first;
            return this;
        }

        public SpanConfig setStyle(int style) {
            this.style = style;
            return this;
        }

        public SpanConfig setColor(@ColorRes int colorRes) {
            // Resolved at call time with the context from AppContextHolder, so the caller needs no
            // context of its own.
            this.color = ContextCompat.getColor(AppContextHolder.getContext(), colorRes);
            return this;
        }

        public SpanConfig setText(String text) {
            this.text = text;
            return this;
        }

        public ClickableSpan getSpan() {
            return span;
        }

        @ColorInt
        public int getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public int getStyle() {
            return style;
        }

        public int getSize() {
            return size;
        }
    }

    public static CharSequence buildClickableText(Context context, String text, SpanConfig... configs) {
        if (TextUtils.isEmpty(text) || configs == null || configs.length == 0) {
            // Empty text or no configs yields an empty builder rather than the original text.
            return new SpannableStringBuilder();
        }
        // ranges.get(i) holds the [start, end) of the text inserted for configs[i]; the second
        // loop relies on this pairing.
        List<int[]> ranges = new ArrayList<>(configs.length);
        for (SpanConfig cot : configs) {
            String str = cot.getText();
            int index;
            // Each index is found in the text as already modified by earlier configs, and earlier
            // ranges after it are shifted by this replacement.
            if (cot.first) {
                index = text.indexOf("%@");
            } else {
                index = text.lastIndexOf("%@");
            }
            text = StringUtils.replaceFirstOrLast(text, "%@", str, cot.first);
            // Example: in "%@ and %@", a last config "xy" gives range [7,9). A following first
            // config "abc" then inserts at 0 and shifts that range by 3-2=1 to [8,10), which
            // matches "xy" in "abc and xy".
            for (int[] r : ranges) {
                if (index >= 0 && r[0] > index) {
                    r[0] += str.length() - 2;
                    r[1] += str.length() - 2;
                }
            }
            // The range length is that of the inserted string, since the two-character %@ is gone.
            ranges.add(new int[]{index, index + str.length()});
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < ranges.size(); i++) {
            int[] range = ranges.get(i);
            ClickableSpan span = configs[i].getSpan();
            // A ColorLinkSpan's own colour wins; -1 falls back to the config colour, so a
            // real colour equal to -1 (opaque white) cannot be chosen this way.
            int color = -1;
            if (span instanceof ColorLinkSpan) {
                color = ((ColorLinkSpan) span).getColor();
            }
            if (color == -1) {
                color = configs[i].getColor();
            }
            // The colour span is added even when the config has no clickable span.
            setForegroundColor(builder, color, range[0], range[1]);
            if (span != null) {
                // Writing the chosen colour back keeps the ColorLinkSpan's own drawing in line
                // with the colour span beneath it.
                if (span instanceof ColorLinkSpan) {
                    ((ColorLinkSpan) span).setColor(color);
                }
                builder.setSpan(span, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A size span is added only when a size was set, while the style span below is added
            // for every range.
            int size = configs[i].getSize();
            if (size != -1) {
                setAbsoluteSize(builder, size, range[0], range[1]);
            }
            int style = configs[i].getStyle();
            setTextStyle(builder, style, range[0], range[1]);
        }
        return builder;
    }

    /**
     * 终端点击功能实现 (默认识别网址)
     * @param spanColor 指定的span上点击后、点击前的颜色
     * @param onLinkClickListener
     * @param textView
     */
    public static void linkifyUrlsDefault(@ColorInt int spanColor, ColorLinkSpan.OnLinkClickListener onLinkClickListener, TextView... textView) {
        // Same as linkifyUrls, limited to web addresses.
        linkifyUrls(spanColor, Linkify.WEB_URLS, onLinkClickListener, textView);
    }

    /**
     * 终端点击功能实现
     * 解析字符串中包含的网址，设置点击后背景色, 刷新 TextView
     * @param spanColor 指定的span上点击后、点击前的颜色
     * @param linkifyFlags 设置你要自动高亮的样式功能支持
     *                     Linkify.EMAIL_ADDRESSES :
     *                     Linkify.MAP_ADDRESSES :
     *                     Linkify.PHONE_NUMBERS :
     *                     Linkify.ALL :
     *                     Linkify.WEB_URLS :
     * @param onLinkClickListener : 点击事件处理接口
     * @param textViews : 设置多个TextView， 刷新 TextView
     */
    public static void linkifyUrls(@ColorInt int spanColor, int linkifyFlags, ColorLinkSpan.OnLinkClickListener onLinkClickListener, TextView... textViews) {
        // Nothing to do without views; each view is handled on its own.
        if (textViews == null || textViews.length == 0) {
            return;
        }
        for (TextView textView : textViews) {
            CharSequence text = textView.getText();
            // The movement method is set on every view, Spannable or not, so clickable spans
            // respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            if (text instanceof Spannable) {
                textView.setAutoLinkMask(linkifyFlags);
                // A transparent highlight hides the press background on tapped links.
                textView.setHighlightColor(Color.TRANSPARENT);
                int end = text.length();
                Spannable spannable = (Spannable) text;
                // Only URLSpans present in the text before this call are collected here.
                URLSpan[] spans = spannable.getSpans(0, end, URLSpan.class);

                // The copy keeps the original spans, URLSpans included, and each ColorLinkSpan is
                // laid over the same start and end.
                SpannableString ss = new SpannableString(text);
                for (URLSpan span : spans) {
                    ColorLinkSpan link = new ColorLinkSpan(spanColor, span.getURL(), onLinkClickListener);
                    ss.setSpan(link, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The auto-link mask is set before this setText, so this call applies those flags
                // to the copy.
                textView.setText(ss);
            }
        }
    }
}
