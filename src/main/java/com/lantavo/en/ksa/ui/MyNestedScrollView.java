/*
 * Adds getScrollMaxY, the largest scroll offset the first child allows, worked out from the
 * current laid-out sizes.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that tells how far its content can scroll.
 */
public class MyNestedScrollView extends NestedScrollView {

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The content's height less the viewport's, or 0 when the content fits. */
    public int getScrollMaxY() {
        // With no child there is nothing to scroll. Before layout all heights are 0, so the result
        // is also 0.
        if (getChildCount() == 0) {
            return 0;
        }
        // Padding is subtracted because the child scrolls inside it. For example, a height of 800
        // with 20 and 20 padding and a 1500 child gives 1500 - 760 = 740.
        int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, getChildAt(0).getHeight() - viewport);
    }
}
