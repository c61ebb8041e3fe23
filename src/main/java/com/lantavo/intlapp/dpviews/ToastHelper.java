/*
 * Routes LENGTH_LONG to ToastUtils.showLong and any other length, including LENGTH_SHORT, to
 * ToastUtils.show.
 */
package com.lantavo.intlapp.dpviews;

import android.widget.Toast;

import com.lantavo.intlapp.utils.ToastUtils;

public class ToastHelper {

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int length) {
        if (length == Toast.LENGTH_LONG) {
            ToastUtils.showLong(text);
        } else {
            ToastUtils.show(text);
        }
    }
}
