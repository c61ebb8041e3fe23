/*
 * Maps numeric font ids plus a style to bundled asset font files and builds Typefaces from them.
 * resolveTypeface first asks the current provider for a font id through a TypefaceKey, wraps that
 * id with the typeface in a FontIdKey, then asks the provider again for the final, cached
 * Typeface. createTypeface itself does no caching; DefaultFontProvider caches what it returns.
 */
package com.lantavo.intlapp.utils.font;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.lantavo.intlapp.dpviews.AppContextHolder;

import com.lantavo.intlapp.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Fonts {

    @NonNull
    public static Typeface createTypeface(@NewTypeface int type, int style) {

        Typeface typeface = null;
        String path;
        // Only style 1 (Typeface.BOLD) counts as bold; BOLD_ITALIC (3) gets the light or regular
        // file.
        boolean isBold = style == 1;

        switch (type) {
            case 1:
                path = isBold ? "fonts/Arial_Bld.ttf" : "fonts/Arial_Lgt.ttf";
                break;
            case 2:
                path = isBold ? "fonts/GothamSSmBold.otf" : "fonts/GothamSSmLight.otf";
                break;
            case 3:
                // Id 3 uses the system font for the style and loads no asset.
                path = null;
                typeface = Typeface.defaultFromStyle(style);
                break;
            case 4:
                path = isBold ? "fonts/MarkForMC-Bold.ttf" : "fonts/MarkForMC.ttf";
                break;
            case 5:
                // Ids 5 to 8 and 11 map to a single file whatever the style.
                path = "fonts/OpenSans-Regular.ttf";
                break;
            case 6:
                path = "fonts/OpenSans-SemiBold.ttf";
                break;
            case 7:
                path = "fonts/OpenSans-ExtraBold.ttf";
                break;
            case 8:
                path = "fonts/OpenSans-Bold.ttf";
                break;
            case 9:
                path = isBold ? "fonts/FuturaPTBold.otf" : "fonts/FuturaPTBook.otf";
                break;
            case 10:
                // Only id 10 honours italic: style 2 picks the italic file, style 1 the bold one,
                // anything else regular.
                if (style == Typeface.ITALIC) path = "fonts/Lato-Italic.ttf";
                else path = isBold ? "fonts/Lato-Bold.ttf" : "fonts/Lato-Regular.ttf";
                break;
            case 11:
                path = "fonts/Lato-Black.ttf";
                break;
            case 12:
                path = isBold ? "fonts/FuturaBold.otf" : "fonts/FuturaBook.otf";
                break;

            default:
                // Any other id, including the 0 DefaultFontProvider.getFontId returns when no
                // explicit font matches, uses Montserrat.
                path = isBold ? "fonts/Montserrat-Bold.otf" : "fonts/Montserrat-Light.otf";
                break;
        }
        if (typeface == null) {
            // Asset loading needs the application context from AppContextHolder; a missing asset
            // makes createFromAsset throw, which DefaultFontProvider.loadTypeface catches.
            typeface = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), path);
        }
        // The system font has no path, so the log shows "System" instead.
        String fontsPath = type == 3 ? "System" : path;
        LogUtils.logError("create new fontsInfo: %s", new FontsInfo(fontsPath, typeface));
        return typeface;
    }

    public static Typeface resolveTypeface(Typeface target, int fontId) {
        // Goes through getProvider, so a provider is created if none was set.
        return FontManager.getInstance().getProvider().getTypeface(createFontIdKey(target, fontId));
    }

    public static FontIdKey createFontIdKey(Typeface typeface, int style) {
        // The int reaches TypefaceKey as its font id, but DefaultFontProvider.getFontId reads only
        // path and fontType, left null and -1 here, so with the default provider the id comes back
        // 0.
        int fontId = FontManager.getInstance().getFontId(new TypefaceKey(typeface, style));
        return new FontIdKey(fontId, typeface);
    }

    /**
     * Source-only marker for int font ids; it declares no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NewTypeface {

    }

    /**
     * Holder used only to print the path and typeface in the creation log.
     */
    public static class FontsInfo {
        private String path;
        private Typeface typeface;

        public FontsInfo(String path, Typeface typeface) {
            this.path = path;
            this.typeface = typeface;
        }
        @Override
        public String toString() {
            return "FontsInfo{" +
                    "path='" + path + '\'' +
                    ", typeface=" + typeface +
                    '}';
        }
    }
}
