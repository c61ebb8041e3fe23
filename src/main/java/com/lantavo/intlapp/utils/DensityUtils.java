/*
 * Pixel helpers: dp conversion is handed to ViewUtils.dpToPx, and screen width and height come
 * from the resources' display metrics, so they follow the current orientation.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;

import com.lantavo.intlapp.dpviews.common.ViewUtils;

/**
 * dp conversion and screen size in pixels, from the context's display metrics.
 */
public final class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
