/*
 * Button that hands font choice to a TextFontHelper: the helper reads font attributes in the
 * constructor, receives language toggles from onToggle, adjusts width after each normal draw, and
 * picks the typeface on every setTypeface call.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantavo.intlapp.utils.font.Fonts;

public class DpButton extends androidx.appcompat.widget.AppCompatButton implements ContextToggleListener {

    private final TextFontHelper fontHelper = new TextFontHelper(this);

    public DpButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public DpButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Checked because the superclass constructor can call setTypeface before field
        // initialisers run, when fontHelper is still null; that case resolves through Fonts and
        // keeps the style argument, while the helper path passes the style to the helper and sets
        // its result as is.
        if (fontHelper != null) {
            tf = fontHelper.getTypeface(tf, style);
            super.setTypeface(tf);
        } else super.setTypeface(Fonts.resolveTypeface(tf, style), style);
    }
}
