/*
 * Text view wired to a TextFontHelper: the helper reads font attributes at construction, follows
 * language toggles from onToggle, adjusts width after each normal draw, and picks the typeface on
 * every setTypeface call.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lantavo.intlapp.utils.font.Fonts;

public class DpTextView extends AppCompatTextView implements ContextToggleListener {

    private final TextFontHelper fontHelper = new TextFontHelper(this);

    public DpTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // defStyleAttr 0 means no theme default style is applied.
        this(context, attrs, 0);
    }

    public DpTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fontHelper.readAttributes(attrs, defStyleAttr);
    }

    @Override
    public void onToggle(Context context, boolean state) {
        fontHelper.setAutoLanguage(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fontHelper.adjustWidth(canvas);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The null check covers calls from the superclass constructor, which run before fontHelper
        // is assigned; otherwise the helper's typeface is set without a separate style.
        if (fontHelper != null) {
            tf = fontHelper.getTypeface(tf, style);
            super.setTypeface(tf);
        } else super.setTypeface(Fonts.resolveTypeface(tf, style), style);
    }
}
