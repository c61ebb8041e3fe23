/*
 * A progress bar whose indeterminate drawable is replaced with animation_loading right after the
 * base constructor runs, so every instance shows that spinner whatever the layout attributes set.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

public class LoadingProgressBar extends ProgressBar {

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    private void initDrawable() {
        setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.animation_loading));
    }
}
