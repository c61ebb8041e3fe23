// Stand-in for observablescrollview 1.6.0's ObservableRecyclerView, on androidx's RecyclerView (the served one extends the old support RecyclerView); this class replaces the jar's in target/classes.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This is only a plain RecyclerView, with no scroll tracking. The public class also reports
 * scrolls to ScrollViewCallbacks.
 */
public class ObservableRecyclerView extends RecyclerView {

    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
