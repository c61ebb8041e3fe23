/*
 * Holds a typeface plus an optional explicit language path and font type; fontType -1 means no
 * explicit font, and DefaultFontProvider.resolveExplicitFont reads path and fontType.
 */
package com.lantavo.intlapp.utils.font;

import android.graphics.Typeface;

public class FontEntry {
    private Typeface typeface;
    private String path;
    private int fontType = -1;

    public FontEntry(Typeface typeface, String path, int fontType) {
        this.typeface = typeface;
        this.path = path;
        this.fontType = fontType;
    }

    public String getPath() {
        return path;
    }

    public int getFontType() {
        return fontType;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
