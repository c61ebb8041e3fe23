/*
 * On each finger lift, compares the touch point with the TextView's compound padding, which covers
 * the drawable areas. It calls back with the first side whose drawable is set and whose area was
 * hit.
 */
package com.lantavo.intlapp.dpviews.listener;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Reports a tap on one of a TextView's compound drawables, with its position as in
 * getCompoundDrawables: 0 left, 1 top, 2 right, 3 bottom. A tap elsewhere goes to the view.
 */
public class OnCompoundDrawableTouchListener implements View.OnTouchListener {
    private final TextView textView;
    private final Callback callback;

    /**
     * flags is kept for the callers' signature; every drawable position is reported.
     */
    public OnCompoundDrawableTouchListener(TextView textView, int flags, Callback callback) {
        this.textView = textView;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is examined. Down and move return false, so the view still handles them.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        float x = event.getX();
        float y = event.getY();
        // The order matches getCompoundDrawables, so hits[i] pairs with drawables[i]. For example,
        // with width 300 and right padding 48, a lift at x = 260 is past 252 and hits the right
        // side.
        boolean[] hits = {
                x <= textView.getCompoundPaddingLeft(),
                y <= textView.getCompoundPaddingTop(),
                x >= textView.getWidth() - textView.getCompoundPaddingRight(),
                y >= textView.getHeight() - textView.getCompoundPaddingBottom()};
        // Left and top are tried first, so a lift in a corner covered by two sides reports the
        // lower index.
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null && hits[i]) {
                callback.onDrawableTouch(i);
                // Returning true consumes the lift, so the view does not also register a click.
                return true;
            }
        }
        return false;
    }

    public interface Callback {
        void onDrawableTouch(int type);
    }
}
