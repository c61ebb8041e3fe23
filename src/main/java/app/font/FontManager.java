/*
 * Maps integer font codes to Typeface objects loaded from the app's assets, and to display names.
 * getTypeface picks a family by code and, for most families, a bold or lighter face by style. Each
 * face comes from a getter that loads the asset on first use and caches it in a static field for
 * every later call. Loading needs AppContextHolder to already hold a context.
 */
package app.font;

import android.graphics.Typeface;

import com.lantavo.intlapp.dpviews.AppContextHolder;

public class FontManager {
    /**
     * These public caches can be read directly but stay null until the matching getter has run
     * once.
     */
    public static Typeface montserratLight;
    public static Typeface montserratBold;
    public static Typeface openSansSemiBold;
    public static Typeface openSansExtraBold;
    public static Typeface arialLight;
    public static Typeface arialBold;
    public static Typeface gothamLight;
    public static Typeface gothamBold;
    public static Typeface markForMc;
    public static Typeface markForMcBold;
    public static Typeface futuraPtBold;
    public static Typeface futuraPtBook;
    public static Typeface futuraBold;
    public static Typeface futuraBook;
    /**
     * These four caches are reachable only through their getters.
     */
    private static Typeface latoBold;
    private static Typeface latoRegular;
    private static Typeface openSansBold;
    private static Typeface openSansRegular;

    /**
     * Codes 1, 2, 4, 9, 10 and 12 choose between a bold and a lighter face of one family; 5 to 8
     * return a fixed Open Sans weight whatever the style; 3 uses the system default; any other
     * code, including 0 and 11, falls back to Montserrat. Example: getTypeface(9, Typeface.BOLD)
     * returns the Futura PT Bold face.
     */
    public static Typeface getTypeface(int fontType, int style) {
        // Only an exact BOLD counts, so BOLD_ITALIC gets the lighter face of the family.
        boolean bold = style == Typeface.BOLD;
        Typeface typeface;

        switch (fontType) {
            case 10:
                typeface = bold ? getLatoBold() : getLatoRegular();
                break;
            case 1:
                typeface = bold ? getArialBold() : getArialLight();
                break;
            case 2:
                typeface = bold ? getGothamBold() : getGothamLight();
                break;
            case 9:
                typeface = bold ? getFuturaPtBold() : getFuturaPtBook();
                break;
            case 12:
                typeface = bold ? getFuturaBold() : getFuturaBook();
                break;
            case 5:
                typeface = getOpenSansRegular();
                break;
            case 6:
                typeface = getOpenSansSemiBold();
                break;
            case 7:
                typeface = getOpenSansExtraBold();
                break;
            case 8:
                typeface = getOpenSansBold();
                break;
            case 4:
                typeface = bold ? getMarkForMcBold() : getMarkForMc();
                break;
            case 3:
                // The full style is passed through only here, so italic and bold-italic take
                // effect only for the system font.
                typeface = Typeface.defaultFromStyle(style);
                break;
            default:
                typeface = bold ? getMontserratBold() : getMontserratLight();
                break;
        }

        return typeface;
    }

    /**
     * Returns a label for a font code; codes with no case, including 4 and 11, give "Unknown" even
     * though getTypeface resolves them to MarkForMc and Montserrat.
     */
    public static String getFontName(int fontType) {
        String fontName;
        switch (fontType) {
            case 0:
                fontName = "Montserrat";
                break;
            case 10:
                fontName = "LATO";
                break;
            case 1:
                fontName = "Arial";
                break;
            case 2:
                fontName = "Gotham";
                break;
            case 9:
                fontName = "Futura PT";
                break;
            case 12:
                fontName = "Futura";
                break;
            case 5:
                fontName = "OpenSansRegular";
                break;
            case 6:
                fontName = "OpenSansSemiBold";
                break;
            case 7:
                fontName = "OpenSansExtraBold";
                break;
            case 8:
                fontName = "OpenSansBold";
                break;
            case 3:
                fontName = "System";
                break;
            default:
                fontName = "Unknown";
                break;
        }
        return fontName;
    }

    public static Typeface getArialBold() {
        // The asset is loaded only on the first call; later calls, including getTypeface for code
        // 1 with BOLD, return the cached instance.
        if (arialBold == null) {
            arialBold = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/Arial_Bld.ttf");
        }
        return arialBold;
    }

    /**
     * Face for code 1 without BOLD.
     */
    public static Typeface getArialLight() {
        if (arialLight == null) {
            arialLight = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/Arial_Lgt.ttf");
        }
        return arialLight;
    }

    /**
     * Face for BOLD in the fallback branch, which covers 0 and any unlisted code.
     */
    public static Typeface getMontserratBold() {
        if (montserratBold == null) {
            montserratBold = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/Montserrat-Bold.otf");
        }
        return montserratBold;
    }

    /**
     * Face for code 12 with BOLD.
     */
    public static Typeface getFuturaBold() {
        if (futuraBold == null) {
            futuraBold = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/FuturaBold.otf");
        }
        return futuraBold;
    }

    /**
     * Face for code 12 without BOLD.
     */
    public static Typeface getFuturaBook() {
        if (futuraBook == null) {
            futuraBook = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/FuturaBook.otf");
        }
        return futuraBook;
    }

    /**
     * Face for code 9 with BOLD.
     */
    public static Typeface getFuturaPtBold() {
        if (futuraPtBold == null) {
            futuraPtBold = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/FuturaPTBold.otf");
        }
        return futuraPtBold;
    }

    /**
     * Face for code 9 without BOLD.
     */
    public static Typeface getFuturaPtBook() {
        if (futuraPtBook == null) {
            futuraPtBook = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/FuturaPTBook.otf");
        }
        return futuraPtBook;
    }

    /**
     * Face for code 2 with BOLD.
     */
    public static Typeface getGothamBold() {
        if (gothamBold == null) {
            gothamBold = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/GothamSSmBold.otf");
        }
        return gothamBold;
    }

    /**
     * Face for code 2 without BOLD.
     */
    public static Typeface getGothamLight() {
        if (gothamLight == null) {
            gothamLight = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/GothamSSmLight.otf");
        }
        return gothamLight;
    }

    /**
     * Face for code 10 with BOLD.
     */
    public static Typeface getLatoBold() {
        if (latoBold == null) {
            latoBold = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/Lato-Bold.ttf");
        }
        return latoBold;
    }

    /**
     * Face for code 10 without BOLD.
     */
    public static Typeface getLatoRegular() {
        if (latoRegular == null) {
            latoRegular = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/Lato-Regular.ttf");
        }
        return latoRegular;
    }

    /**
     * Face for the fallback branch without BOLD.
     */
    public static Typeface getMontserratLight() {
        if (montserratLight == null) {
            montserratLight = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/Montserrat-Light.otf");
        }
        return montserratLight;
    }

    /**
     * Face for code 4 with BOLD.
     */
    public static Typeface getMarkForMcBold() {
        if (markForMcBold == null) {
            markForMcBold = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/MarkForMC-Bold.ttf");
        }
        return markForMcBold;
    }

    /**
     * Face for code 4 without BOLD.
     */
    public static Typeface getMarkForMc() {
        if (markForMc == null) {
            markForMc = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/MarkForMC.ttf");
        }
        return markForMc;
    }

    /**
     * Returned for code 8 whatever the style.
     */
    public static Typeface getOpenSansBold() {
        if (openSansBold == null) {
            openSansBold = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
        }
        return openSansBold;
    }

    /**
     * Returned for code 7 whatever the style.
     */
    public static Typeface getOpenSansExtraBold() {
        if (openSansExtraBold == null) {
            openSansExtraBold = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/OpenSans-ExtraBold.ttf");
        }
        return openSansExtraBold;
    }

    /**
     * Returned for code 5 whatever the style.
     */
    public static Typeface getOpenSansRegular() {
        if (openSansRegular == null) {
            openSansRegular = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        }
        return openSansRegular;
    }

    /**
     * Returned for code 6 whatever the style.
     */
    public static Typeface getOpenSansSemiBold() {
        if (openSansSemiBold == null) {
            openSansSemiBold = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/OpenSans-SemiBold.ttf");
        }
        return openSansSemiBold;
    }
}
