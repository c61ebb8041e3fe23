/*
 * Single-method callback receiving a Context and a boolean requestChange flag.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;

public interface ContextToggleListener {
    void onToggle(Context context, boolean requestChange);
}
