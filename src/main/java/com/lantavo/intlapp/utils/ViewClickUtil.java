/*
 * Keeps, per view, the elapsed-realtime time of the last accepted click in a WeakHashMap; a
 * rejected click does not move that time.
 */
package com.lantavo.intlapp.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Per-view click debouncing: a click counts as fast when it comes within the interval of the last
 * click that was let through on the same view.
 */
public final class ViewClickUtil {
    private static final Map<View, Long> LAST_CLICKS = new WeakHashMap<>();

    public static boolean isFastClick(View view, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(view);
        // E.g. with interval 500: a click at 1000 is accepted, one at 1300 is fast, and one at
        // 1600 is accepted since 600 is not below 500.
        if (last != null && now - last < intervalMs) {
            return true;
        }
        LAST_CLICKS.put(view, now);
        return false;
    }
}
