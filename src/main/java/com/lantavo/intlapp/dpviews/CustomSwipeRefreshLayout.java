/*
 * Lets horizontal drags pass through a SwipeRefreshLayout: each gesture's start point is recorded
 * on down, and once a move has gone past the touch slop more sideways than vertically,
 * interception is refused for the rest of that gesture so children keep the touch. All other
 * events go to SwipeRefreshLayout's own logic.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float initialTouchY;
    private float initialTouchX;
    private boolean horizontalSwipeDetected;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialTouchY = ev.getY();
                initialTouchX = ev.getX();
                horizontalSwipeDetected = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalSwipeDetected) return false; // once detected, continue until next finger lift

                float y = ev.getY();
                float x = ev.getX();
                float dx = Math.abs(x - initialTouchX);
                float dy = Math.abs(y - initialTouchY);
                // With a slop of 8 px, a move of dx 12, dy 5 counts as horizontal; dx 12, dy 15 or
                // dx 6, dy 1 go on to the superclass.
                if (dx > touchSlop && dx > dy) {
                    horizontalSwipeDetected = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cleared on lift or cancel so the next gesture starts fresh.
                horizontalSwipeDetected = false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
