/*
 * A text view that, like MyButton, can take text from a localized string key and forces a
 * FontManager typeface, plus two options: marquee scrolling, and with isSpecial, narrowing its
 * width to the widest wrapped line. The constructor reads the attributes, turns on the marquee if
 * asked, overrides the font for one package name and language, then calls applyTypeface. The
 * setTypeface override swaps in the stored style's font on every later call. onDraw performs the
 * width fitting after each draw.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import com.lantavo.intlapp.utils.LogUtils;
import app.font.FontManager;

/**
 * 1. 设置字体 2. 跑马灯
 */

public class MyTextView extends AppCompatTextView {

    private int typefaceStyle = 0;

    private String explicitLang;
    private boolean marquee;

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set from isSpecial; turns on the width fitting done in onDraw.
     */
    boolean special;

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String content = "";
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
                content = a.getString(R.styleable.MyTextView_tv_language);
                special = a.getBoolean(R.styleable.MyTextView_isSpecial, false);
                marquee = a.getBoolean(R.styleable.MyTextView_isMarquee, false);
                explicitLang = a.getString(R.styleable.MyTextView_tvExplicitLang);
                // Stays 0 when the attribute is absent.
                typefaceStyle = a.getInt(R.styleable.MyTextView_tvExplicitLangTypeface, typefaceStyle);
            } catch (Exception e) {
                TaggedLogger.logForObject(this, e.getMessage());
            } finally {
                if (a != null)
                    a.recycle();
            }

            if (!TextUtils.isEmpty(content)) {
                setText(LanguageUtils.getString(content));
            }
            if (marquee) {
                ViewUtils.enableMarquee(this);
            }
        }

        // Same rule as MyButton: el-GR gives style 12, ru-RU gives 9, and with no explicit
        // language from any source the style is 4.
        if ("com.lantavo.en.mceur".equals(getContext().getPackageName())) {
            String language = LanguageUtils.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                switch (language) {
                    case "el-GR":
                        typefaceStyle = 12;
                        explicitLang = language;
                        break;
                    case "ru-RU":
                        typefaceStyle = 9;
                        explicitLang = language;
                        break;
                }
                LogUtils.logInfo("当前项目为MC EU，%s语字体为指定字体:%s", explicitLang, typefaceStyle);
            }
            if (TextUtils.isEmpty(explicitLang)) {
                typefaceStyle = 4;
            }
        }
        applyTypeface();
    }

    private void applyTypeface() {
        // 设置字体
        Typeface originTypeface = getTypeface();
        // Keeps the current bold or italic style while the face comes from typefaceStyle.
        int style = originTypeface.getStyle();
        if (!TextUtils.isEmpty(explicitLang)) {
            String language = LanguageUtils.getLanguage();
            if (language.equals(explicitLang)) {
                LogUtils.logDebug("指定当前语言下的特定字体 ：" + FontManager.getFontName(typefaceStyle));
            } else {
                // The explicit language is not the current one, so the default style 0 is used.
                typefaceStyle = 0;
            }
        }
        setTypeface(FontManager.getTypeface(typefaceStyle, style));
    }

    /**
     * Delegates to LanguageHelper with this view and the shadow-context flag.
     */
    public void applyLanguage(Context context, boolean isShadowContext) {
        // 设置语言
        LanguageHelper.setAutoLanguage(this, isShadowContext);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (special) {
            Layout layout = this.getLayout();
            int n = layout.getLineCount();
            // Single-line text already fits, so only wrapped text leads to a resize.
            if (n <= 1) return;
            float textWidth = 0;
            // The widest laid-out line sets the text width; lines of 120 and 90 px give 120.
            for (int i = 0; i < n; i++) {
                textWidth = Math.max(textWidth, layout.getLineWidth(i));
            }

            int paddingStart = getPaddingStart();
            int paddingEnd = getPaddingEnd();
            int paddingDrawable = getCompoundDrawablePadding();

            Drawable[] drawables = getCompoundDrawablesRelative();
            int drawableWidth = 0;
            // Visits indexes 0 and 2 of the relative array (start, top, end, bottom), i.e. the
            // start and end drawables.
            for (int i = 0; i < drawables.length; i += 2) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    drawableWidth = drawable.getIntrinsicWidth();
                }

            }
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // Adds both paddings, the drawable gap and the drawable width to the text width, e.g.
            // 120 + 8 + 8 + 4 + 24 = 164 px; requestLayout then lays the text out at that width.
            layoutParams.width = (int) (textWidth + paddingStart + paddingEnd + paddingDrawable + drawableWidth);
            requestLayout();
        }

    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The passed Typeface is replaced; only its style flag is kept.
        Typeface typeface = FontManager.getTypeface(typefaceStyle, style);
        super.setTypeface(typeface, style);
    }

}
