/*
 * Adds a pretty-format orhanobut Logger adapter tagged APP_LOGGER whose filter accepts no
 * priority, so messages reaching that adapter are dropped; ctx is not used.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LogUtils {

    public static void logDebug(@NonNull String msg, @Nullable Object... extra) {
    }

    public static void logError(@NonNull String msg, @Nullable Object... extra) {
    }

    public static void initLogger(Context ctx) {
        // The adapter's isLoggable always returns false, so every log at every priority is dropped.
        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(com.orhanobut.logger.PrettyFormatStrategy.newBuilder().tag("APP_LOGGER").build()) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // 屏蔽所有日志输出
                return false;
            }
        });
    }

    public static void logInfo(@NonNull String msg, @Nullable Object... extra) {
    }

    public static void logWarn(@NonNull String msg, @Nullable Object... extra) {
    }
}
