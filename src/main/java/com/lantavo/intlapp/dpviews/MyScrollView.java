/*
 * A ScrollView that stops intercepting a touch gesture once it has moved more sideways than
 * vertically, leaving horizontal swipes to its children.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private float downX;
    private float downY;
    private float totalDy;
    private float totalDx;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // Each new gesture clears the totals and records its starting point.
                totalDy = totalDx = 0;
                downX = ev.getX();
                downY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float curX = ev.getX();
                float curY = ev.getY();

                float xDiff = curX - downX;
                float yDiff = curY - downY;

                // Offsets are taken from the down point, not from the previous move, so each move
                // adds its full distance from the start; e.g. moves at x offsets 10 then 20 add 30
                // to totalDx.
                totalDx += Math.abs(xDiff);
                totalDy += Math.abs(yDiff);

                // Returning false skips the base check so children keep the events; a tie falls
                // through to the ScrollView.
                if (totalDx > totalDy) {
                    return false;
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

}
