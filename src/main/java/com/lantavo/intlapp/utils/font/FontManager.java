/*
 * Process-wide singleton that holds the FontProvider every font lookup goes through. A
 * DefaultFontProvider is created on first use unless setProvider installed another, and
 * setProvider can replace it at any time.
 */
package com.lantavo.intlapp.utils.font;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

public class FontManager {
    /**
     * Built eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final FontManager INSTANCE = new FontManager();

    private FontProvider provider;

    private FontManager() {
    }

    /**
     * Fills the provider field with a DefaultFontProvider only when nothing was set.
     */
    private boolean ensureProvider() {
        if (provider == null) {
            provider = new DefaultFontProvider();
        }
        return false;
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public int getFontId(TypefaceKey key) {
        boolean ensure = ensureProvider();
        if (ensure) {
            throw new IllegalStateException("init method should be called first");
        }
        return provider.getFontId(key);
    }

    public FontProvider getProvider() {
        ensureProvider();
        return provider;
    }

    public void setProvider(@NonNull FontProvider provider) {
        this.provider = provider;
    }

    public Typeface getTypeface(FontIdKey key) {
        boolean ensure = ensureProvider();
        if (ensure) {
            throw new IllegalStateException("init method should be called first");
        }
        return provider.getTypeface(key);
    }
}
