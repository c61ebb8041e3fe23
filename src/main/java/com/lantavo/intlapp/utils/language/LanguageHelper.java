/*
 * Turns language ids into Locale objects and writes them, with their layout direction, into a
 * copied Configuration; the caller then uses either a new configuration context or the same
 * context with updated resources. It also reads the current system id and sets the direction of a
 * single TextView.
 */
package com.lantavo.intlapp.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.lantavo.intlapp.dpviews.common.ViewUtils;

import java.util.Locale;

/**
 * Language ids are language and country joined by SEPARATOR, such as "en_US" or "ar_SA". Applies
 * one to a context's locale and layout direction.
 */
public final class LanguageHelper {
    public static final String SEPARATOR = "_";

    public static String getSystemLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // A locale with no country gives "en_", which toLocale reads back as Locale("en") because
        // split drops the trailing empty part.
        return locale.getLanguage() + SEPARATOR + locale.getCountry();
    }

    private static Locale toLocale(String language) {
        String[] parts = language.split(SEPARATOR);
        // Only the first two parts are used; "en" alone becomes a language-only locale.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * Returns a context whose configuration has the language's locale and direction. From
     * Android N a new context is made; before, the given one is updated and returned. An empty
     * language leaves the context as it is.
     */
    public static Context applyLanguage(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return context;
        }
        Locale locale = toLocale(language);
        // Copied, so setLocale below does not modify the configuration object held by the
        // resources.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // An Arabic locale such as ar_SA gives a right-to-left layout.
        config.setLayoutDirection(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(config);
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context;
    }

    public static boolean isRtl(Context context) {
        return ViewUtils.isRtl(context);
    }

    /**
     * With auto, text and layout follow the language's direction; without it they stay left to
     * right, as for card and phone numbers.
     */
    public static void setAutoLanguage(TextView textView, boolean auto) {
        textView.setTextDirection(auto ? View.TEXT_DIRECTION_LOCALE : View.TEXT_DIRECTION_LTR);
        textView.setLayoutDirection(auto ? View.LAYOUT_DIRECTION_LOCALE : View.LAYOUT_DIRECTION_LTR);
    }
}
