/*
 * Edit field with the same TextFontHelper wiring as the other text views, plus control over
 * context-menu actions: a helper flag can block them all, and an optional KeyHandler gets the next
 * chance to consume an action before EditText handles it.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantavo.intlapp.utils.font.Fonts;

public class DpEditText extends androidx.appcompat.widget.AppCompatEditText implements ContextToggleListener {

    private final TextFontHelper fontHelper = new TextFontHelper(this);

    private KeyHandler textMenuItemListener;

    public DpEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public DpEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fontHelper.readAttributes(attrs, defStyleAttr);
    }

    @Override
    public void onToggle(Context context, boolean state) {
        fontHelper.setAutoLanguage(state);
    }

    public KeyHandler getOnTextContextMenuItemListener() {
        return textMenuItemListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fontHelper.adjustWidth(canvas);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Logs every menu item id before any check.
        com.orhanobut.logger.Logger.e("onTextContextMenuItem: " + id);
        // Returning true marks the item handled, so with copy and paste disallowed every
        // context-menu action is dropped without effect.
        if (fontHelper != null && !fontHelper.isAllowCopyAndPaste()) return true;
        // The superclass runs only when neither the helper flag nor the handler has consumed the
        // id.
        if (getOnTextContextMenuItemListener() != null && getOnTextContextMenuItemListener().handleKeyCode(id))
            return true;
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // fontHelper is null if the superclass constructor calls this before field initialisers;
        // then Fonts resolves the typeface with the style.
        if (fontHelper != null) {
            tf = fontHelper.getTypeface(tf, style);
            super.setTypeface(tf);
        } else super.setTypeface(Fonts.resolveTypeface(tf, style), style);
    }

    /**
     * Passing null removes the handler, so menu actions fall through to EditText.
     */
    public void setmOnTextContextMenuItemListener(KeyHandler textMenuItemListener) {
        this.textMenuItemListener = textMenuItemListener;
    }
}
