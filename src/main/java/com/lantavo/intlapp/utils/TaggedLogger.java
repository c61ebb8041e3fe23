/*
 * Logs messages through the orhanobut Logger, each prefixed with the file and line of its caller,
 * but only when the app context reports a debug build. That check is read once, when the class is
 * initialised. After setShowAsDialog(true), error-level messages are instead shown in an alert
 * dialog on the current activity. The flag is a shared static, so it affects every caller.
 */
package com.lantavo.intlapp.utils;

import com.lantavo.intlapp.dpviews.AppContextHolder;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

public class TaggedLogger {

    private static final boolean enabled = AppContextHolder.isDebug();

    private static boolean showAsDialog = false;

    public static void setShowAsDialog(boolean showAsDialog) {
        TaggedLogger.showAsDialog = showAsDialog;
    }

    /**
     * Produces text such as (MainActivity.java:42), or an empty string when the frame has no file
     * name or a line number below 1. The stack is walked afresh on each of the calls here.
     */
    public static String callerLocation() {
        if (!TextUtils.isEmpty(callerFileName()) && callerLineNumber() > 0) {
            return "(" + callerFileName() + ".java:" + callerLineNumber() + ")";
        }
        return "";
    }

    public static String callerFileName() {
        // Index 5 is a fixed depth in the current stack, so which frame counts as the caller
        // depends on how many calls lie between the logging site and here. The .java suffix is
        // cut, e.g. MainActivity.java becomes MainActivity.
        String className = Thread.currentThread().getStackTrace()[5].getFileName();
        return TextUtils.isEmpty(className) ? "" : className.substring(0, className.length() - ".java".length());
    }

    public static int callerLineNumber() {
        return Thread.currentThread().getStackTrace()[5].getLineNumber();
    }

    public static void logDebug(String tag, String format) {
        if (enabled) {
            logAtLevel(Log.DEBUG, tag, callerLocation() + format);
        }
    }

    public static void logError(String tag, String format) {
        if (enabled) {
            logAtLevel(Log.ERROR, tag, callerLocation() + format);
        }
    }

    public static void logFailure(String tag, String format) {
        if (enabled) {
            logAtLevel(Log.ERROR, tag, callerLocation() + format);
        }
    }

    public static void logVerbose(String tag, String format) {
        if (enabled) {
            logAtLevel(Log.VERBOSE, tag, callerLocation() + format);
        }
    }

    public static void logWarning(String tag, String format) {
        if (enabled) {
            logAtLevel(Log.WARN, tag, callerLocation() + format);
        }
    }

    public static void logInfo(String tag, String format) {
        if (enabled) {
            logAtLevel(Log.INFO, tag, callerLocation() + format);
        }
    }

    /**
     * Only the caller location is logged at WARN. The exception's trace goes to standard error
     * through printStackTrace, not through Logger.
     */
    public static void logException(String tag, Throwable throwable) {
        if (enabled) {
            logAtLevel(Log.WARN, tag, callerLocation());
            throwable.printStackTrace();
        }
    }

    /**
     * The tag is the monitor's simple class name, so monitor must not be null.
     */
    public static void logForObject(Object monitor, String format) {
        if (enabled) {
            String tag = monitor.getClass().getSimpleName();
            logFailure(tag, callerLocation() + format);
        }
    }


    /**
     * The tag appears only in the dialog text; each Logger call receives just the message. A level
     * other than the five Log constants handled here is ignored.
     */
    private static void logAtLevel(int level, String tag, String format) {
        switch (level) {
            case Log.VERBOSE:
                com.orhanobut.logger.Logger.v(format);
                break;
            case Log.DEBUG:
                com.orhanobut.logger.Logger.d(format);
                break;
            case Log.INFO:
                com.orhanobut.logger.Logger.i(format);
                break;
            case Log.WARN:
                com.orhanobut.logger.Logger.w(format);
                break;
            case Log.ERROR:
                // Dialog mode needs a current activity. Errors are shown there, on its UI thread,
                // instead of being logged; without one they are logged.
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (showAsDialog && activity != null) {
                    AsyncExecutor.runOnActivity(activity, () -> {
                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setTitle("Log Info")
                                .setMessage(String.format("tag=%s\nmsg=%s", tag, format))
                                .create();
                        dialog.show();
                    });
                } else {
                    com.orhanobut.logger.Logger.e(format);
                }
                break;
        }
    }
}
