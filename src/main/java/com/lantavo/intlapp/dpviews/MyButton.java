/*
 * A button that can take its text from a localized string key and chooses its font through
 * FontManager from a numeric style and an optional language. The constructor reads the attributes,
 * overrides them for one package name and the current language, then calls applyTypeface. Because
 * setTypeface is overridden, every later typeface set on the button, including calls from the base
 * class, is swapped for FontManager's face for the stored style.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lantavo.intlapp.utils.LogUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import app.font.FontManager;

public class MyButton extends androidx.appcompat.widget.AppCompatButton {

    private int typefaceStyle = 0;

    /**
     * Language that the chosen font style is meant for; when set and different from the current
     * language, applyTypeface falls back to style 0.
     */
    private String explicitLang;

    public MyButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String content = "";
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.MyButton);
                content = a.getString(R.styleable.MyButton_bt_language);
                explicitLang = a.getString(R.styleable.MyButton_btExplicitLang);
                // Stays 0 when the attribute is absent.
                typefaceStyle = a.getInt(R.styleable.MyButton_btExplicitLangTypeface, typefaceStyle);
            } catch (Exception e) {
                TaggedLogger.logForObject(this, e.getMessage());
            } finally {
                if (a != null)
                    a.recycle();
            }
            if (!TextUtils.isEmpty(content)) {
                setText(LanguageUtils.getString(content));
            }
        }

        // For this package the current language decides: el-GR gives style 12, ru-RU gives 9, and
        // if no explicit language comes from the attributes either, the style becomes 4. Example:
        // with ru-RU, explicitLang becomes ru-RU, so applyTypeface keeps style 9.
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
        // Keeps the current bold or italic style, so only the face chosen by typefaceStyle
        // changes.
        int style = originTypeface.getStyle();
        if (!TextUtils.isEmpty(explicitLang)) {
            String language = LanguageUtils.getLanguage();
            if (language.equals(explicitLang)) {
                LogUtils.logError("指定当前语言下的特定字体 ：" + FontManager.getFontName(typefaceStyle));
            } else {
                typefaceStyle = 0;
            }
        }

        setTypeface(FontManager.getTypeface(typefaceStyle, style));
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The passed Typeface is ignored; only its style flag is kept and combined with
        // typefaceStyle.
        Typeface typeface = FontManager.getTypeface(typefaceStyle, style);
        super.setTypeface(typeface, style);
    }
}
