/*
 * Resolves and caches Typefaces for font ids. getTypeface first looks for an explicit per-language
 * font: when the key's path is contained in the current app language, the key's fontType replaces
 * its fontId, otherwise fontId is used. The resolved id and the key typeface's style form the
 * cache key, and a miss is built by Fonts.createTypeface and stored. The cache map is created on
 * the first store.
 */
package com.lantavo.intlapp.utils.font;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.lantavo.intlapp.utils.language.LanguageUtils;

import com.lantavo.intlapp.utils.LogUtils;

import java.util.Objects;

public class DefaultFontProvider implements FontProvider {

    private ArrayMap<String, Typeface> cache;

    /**
     * A failure while creating the typeface is printed and gives null; nothing is cached then, so
     * the next call tries again.
     */
    private Typeface loadTypeface(@Fonts.NewTypeface int fontId, int style) {
        try {
            Typeface typeface = Fonts.createTypeface(fontId, style);
            cacheTypeface(typeface, fontId, style);
            return typeface;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Typeface getTypeface(FontIdKey fontIdKey) {
        // A missing key or key typeface gives the platform default and leaves the cache alone.
        if (fontIdKey == null || fontIdKey.getTypeface() == null) {
            return Typeface.DEFAULT;
        }
        int fontId = resolveExplicitFont(fontIdKey);
        // -1 means no explicit font applies; e.g. path "ar" with fontType 5 under language "ar_SA"
        // resolves to 5, under "en_US" to the key's own fontId.
        fontId = fontId == -1 ? fontIdKey.getFontId() : fontId;
        return getOrLoadTypeface(fontId, fontIdKey.getTypeface().getStyle());
    }

    @Override
    public int getFontId(TypefaceKey fontIdKey) {
        int fontId = resolveExplicitFont(fontIdKey);
        if (fontId != -1)
            return fontId;//explicit font has priority
        // Without an explicit match the id is 0, which Fonts.createTypeface sends to its default
        // branch.
        return 0;
    }

    public final boolean isLanguageSupported(String target) {
        // Substring match, so "en" matches "en_US"; a null current language never matches.
        return LanguageUtils.getLanguage() != null && (LanguageUtils.getLanguage().contains(target) || Objects.equals(LanguageUtils.getLanguage(), target));
    }

    public final int resolveExplicitFont(FontEntry target) {
        if (target != null) {
            String explicitLang = target.getPath();
            int explicitLangTypeface = target.getFontType();
            // An explicit font needs both a non-empty path and a fontType other than -1.
            if (!TextUtils.isEmpty(explicitLang) && explicitLangTypeface != -1) {
                LogUtils.logError("explicitLang=%s,explicitLangTypeface=%s,lang=%s,equalOrContains=%s"
                        , explicitLang, explicitLangTypeface, LanguageUtils.getLanguage(), isLanguageSupported(explicitLang));
                if (isLanguageSupported(explicitLang)) {
                    return explicitLangTypeface;
                }
            }
        }
        return -1;
    }

    public final String buildCacheKey(int fontId, int style) {
        // Joins id and style, e.g. id 2 with style 1 (bold) becomes "2_1".
        return String.format("%s_%s", fontId, style);
    }

    public final Typeface getCachedTypeface(int fontId, int style) {
        if (cache == null) {
            return null;
        }
        Typeface typeface = cache.get(buildCacheKey(fontId, style));
        LogUtils.logError("get typeface, tag=%s, typeface=%s", buildCacheKey(fontId, style), typeface);
        return typeface;
    }

    /**
     * Synchronized so the lookup and the load with its cache store run as one step, keeping
     * concurrent callers from creating the same font twice.
     */
    public final synchronized Typeface getOrLoadTypeface(int fontId, int style) {
        Typeface typeface = getCachedTypeface(fontId, style);
        if (typeface == null) {
            LogUtils.logError("get tag=%s typeface ==null", buildCacheKey(fontId, style));
            typeface = loadTypeface(fontId, style);
        }
        return typeface;
    }

    public final void cacheTypeface(Typeface typeface, @Fonts.NewTypeface int fontId, int style) {
        if (cache == null) {
            // Created on first store; getCachedTypeface treats a null cache as a miss.
            cache = new ArrayMap<>();
        }
        LogUtils.logError("put typeface, tag=%s, typeface=%s", buildCacheKey(fontId, style), typeface);
        cache.put(buildCacheKey(fontId, style), typeface);
    }

}
