/*
 * Strategy that FontManager delegates typeface resolution and font id lookup to.
 */
package com.lantavo.intlapp.utils.font;

import android.graphics.Typeface;

public interface FontProvider {
    Typeface getTypeface(FontIdKey fontIdKey);

    int getFontId(TypefaceKey fontIdKey);
}
