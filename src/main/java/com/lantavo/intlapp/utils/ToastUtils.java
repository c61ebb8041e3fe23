/*
 * Posts every toast to a main-looper handler, even from the main thread, and builds it with the
 * context AppContextHolder provides, so no activity is needed.
 */
package com.lantavo.intlapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lantavo.intlapp.dpviews.AppContextHolder;

/**
 * Toasts through the application context; callers on network threads are moved to the main
 * looper.
 */
public final class ToastUtils {
    /**
     * Created once at class load; posting to it works from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    private static void toast(String text, int duration) {
        MAIN.post(() -> Toast.makeText(AppContextHolder.getContext(), text, duration).show());
    }
}
