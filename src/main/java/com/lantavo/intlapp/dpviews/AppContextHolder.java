package com.lantavo.intlapp.dpviews;

import android.content.Context;

/**
 * getContext fails if setProvider has not been called first; the enabled flag is the debug switch
 * read through isDebug.
 */
public class AppContextHolder {

    static ContextProvider provider;
    static boolean enabled;

    public static ContextProvider getProvider() {
        return provider;
    }

    public static Context getContext() {
        return provider.getContext();
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static void setProvider(ContextProvider provider, boolean enabled) {
        AppContextHolder.provider = provider;
        AppContextHolder.enabled = enabled;
    }

    public interface ContextProvider {
        Context getContext();
        String[] getMonthNames();
    }
}
