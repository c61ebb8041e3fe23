/*
 * FontEntry passed to FontProvider.getFontId; its own fontId has no getter here, so only the
 * inherited typeface, path and fontType can be read.
 */
package com.lantavo.intlapp.utils.font;

import android.graphics.Typeface;

public class TypefaceKey extends FontEntry {
    private int fontId;

    public TypefaceKey(Typeface typeface, @Fonts.NewTypeface int fontId) {
        this(typeface, fontId, null, -1);
    }

    public TypefaceKey(Typeface typeface, @Fonts.NewTypeface int fontId, String path, @Fonts.NewTypeface int fontType) {
        super(typeface, path, fontType);
        this.fontId = fontId;
    }


}
