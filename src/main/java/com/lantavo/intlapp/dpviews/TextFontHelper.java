/*
 * Helper owned by a TextView that applies XML-configured behavior. readAttributes reads the
 * TextLanguageHelper attributes, sets text and hint from language keys, and resolves a font id
 * through FontManager, falling back to android:textStyle when no typeface is set. It then applies
 * the typeface, marquee and selection blocking. typefaceIndex, explicitLang and
 * explicitLangTypeface set there feed every later typeface lookup. adjustWidth shrinks a
 * multi-line view to its widest line when autoResizeWidth is on.
 */
package com.lantavo.intlapp.dpviews;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.font.FontIdKey;
import com.lantavo.intlapp.utils.font.FontManager;
import com.lantavo.intlapp.utils.font.TypefaceKey;
import com.lantavo.intlapp.utils.language.LanguageHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.lantavo.intlapp.utils.LogUtils;

public class TextFontHelper {

    private final TextView textView;
    /**
     * -1 means not set; readAttributes replaces it with a font id derived from android:textStyle.
     */
    private int typefaceIndex = -1;
    private String explicitLang;
    private boolean autoResize;

    private boolean allowCopyAndPaste = true;
    /**
     * -1 unless the explicitLangTypeface attribute is present; it is passed into every font key.
     */
    private int explicitLangTypeface = -1;

    public TextFontHelper(TextView textView) {
        this.textView = textView;
    }

    private void applyTypeface() {
        textView.setTypeface(createTypeface(typefaceIndex, textView.getTypeface()));
    }

    /**
     * Builds a key from the font id, the base typeface and the explicit language settings, and
     * lets FontManager resolve the actual Typeface.
     */
    private Typeface createTypeface(int typefaceIndex, Typeface typeface) {
        FontIdKey typefaceKey = new FontIdKey(typefaceIndex, typeface, explicitLang, explicitLangTypeface);
        return FontManager.getInstance().getTypeface(typefaceKey);
    }

    public void disableSelection() {
        textView.setLongClickable(false);
        textView.setTextIsSelectable(false);
        // Returning false from onCreateActionMode keeps the copy and paste toolbar from starting,
        // in addition to turning off long click and selection.
        textView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * The style argument plays no part; the result depends only on the helper's font id and the
     * given base typeface.
     */
    public Typeface getTypeface(Typeface typeface, int style) {
        return createTypeface(typefaceIndex, typeface);
    }

    public boolean isAllowCopyAndPaste() {
        return allowCopyAndPaste;
    }

    void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = textView.getContext().obtainStyledAttributes(attrs, R.styleable.TextLanguageHelper, defStyleAttr, 0);

        int indexCount = typedArray.getIndexCount();
        String textKey = null, hintKey = null;
        boolean marquee = false;
        // Only attributes present in XML or in the default style are visited, so absent ones keep
        // their field defaults.
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.TextLanguageHelper_textLanguageKey) {
                textKey = typedArray.getString(attr);
            } else if (attr == R.styleable.TextLanguageHelper_hintLanguageKey) {
                hintKey = typedArray.getString(attr);
            } else if (attr == R.styleable.TextLanguageHelper_textTypeface) {
                typefaceIndex = typedArray.getInt(attr, typefaceIndex);
            } else if (attr == R.styleable.TextLanguageHelper_autoResizeWidth) {
                autoResize = typedArray.getBoolean(attr, autoResize);
            } else if (attr == R.styleable.TextLanguageHelper_marquee) {
                marquee = typedArray.getBoolean(attr, marquee);
            } else if (attr == R.styleable.TextLanguageHelper_allowCopyAndPaste) {
                allowCopyAndPaste = typedArray.getBoolean(attr, allowCopyAndPaste);
            } else if (attr == R.styleable.TextLanguageHelper_explicitLang) {
                explicitLang = typedArray.getString(attr);
            } else if (attr == R.styleable.TextLanguageHelper_explicitLangTypeface) {
                explicitLangTypeface = typedArray.getInt(attr, explicitLangTypeface);
            }
        }
        // BOLD maps to DEFAULT_BOLD and any other style maps to DEFAULT; FontManager turns that,
        // with the style and language settings, into a font id.
        if (typefaceIndex == -1) {
            int androidTextStyle = typedArray.getInt(R.styleable.TextLanguageHelper_android_textStyle, Typeface.NORMAL);
            Typeface typeface = androidTextStyle == Typeface.BOLD ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            typefaceIndex = FontManager.getInstance().getFontId(new TypefaceKey(typeface, androidTextStyle, explicitLang, explicitLangTypeface));
            LogUtils.logError("text typeface unset, use: %s", typefaceIndex);
        }

        if (!TextUtils.isEmpty(textKey)) {
            textView.setText(LanguageUtils.getString(textKey));
        }
        if (!TextUtils.isEmpty(hintKey)) {
            textView.setHint(LanguageUtils.getString(hintKey));
        }
        // Applied after the loop and fallback so the final font id and language settings are used.
        applyTypeface();

        if (marquee) {
            ViewUtils.enableMarquee(textView);
        }
        if (!allowCopyAndPaste) {
            disableSelection();
        }

        typedArray.recycle();
    }

    public void setAutoLanguage(boolean languageChange) {
        LanguageHelper.setAutoLanguage(textView, languageChange);
    }

    public void adjustWidth(Canvas canvas) {
        if (!autoResize) {
            return;
        }

        // getLayout must be non-null, so this only works after the view has been laid out.
        // Single-line text is left unchanged.
        int count = textView.getLayout().getLineCount();
        if (count <= 1) {
            return;
        }

        float width = 0;
        for (int i = 0; i < count; ++i) {
            width = Math.max(width, textView.getLayout().getLineWidth(i));
        }
        int startPadding = textView.getPaddingStart();
        int endPadding = textView.getPaddingEnd();
        int drawablePadding = textView.getCompoundDrawablePadding();
        Drawable[] compoundDrawables = textView.getCompoundDrawablesRelative();
        int drawableSpace = 0;
        // Relative drawables come in start, top, end, bottom order, so this checks indices 0 and
        // 2. A later non-null entry overwrites an earlier one, so the end drawable wins when both
        // exist.
        for (int i = 0; i < compoundDrawables.length; i += 2) {
            if (compoundDrawables[i] != null) {
                drawableSpace = compoundDrawables[i].getIntrinsicWidth();
            }
        }
        int textWidth = (int) (drawableSpace + drawablePadding + startPadding + endPadding + width);
        textView.getLayoutParams().width = textWidth;
        textView.requestLayout();
    }
}
