/*
 * FontEntry that also carries the font id used when no explicit language font applies; the
 * two-argument constructor sets path null and fontType -1, so it never has an explicit font.
 */
package com.lantavo.intlapp.utils.font;

import android.graphics.Typeface;

public class FontIdKey extends FontEntry {
    private int fontId;

    public FontIdKey(@Fonts.NewTypeface int fontId, Typeface typeface) {
        this(fontId, typeface, null, -1);
    }

    public FontIdKey(@Fonts.NewTypeface int fontId, Typeface typeface, String path, @Fonts.NewTypeface int fontType) {
        super(typeface, path, fontType);
        this.fontId = fontId;
    }
    public int getFontId() {
        return fontId;
    }
}
