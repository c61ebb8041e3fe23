/*
 * A horizontal bar that inflates its three tab views into itself and wires each one to a single
 * callback method. The owner pushes the shown values in through the three setters, and the class
 * keeps no state beyond the views and the callback. Taps before setOnClickCallback are ignored,
 * not queued.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.R;

/**
 * Bar of three tabs over a product list: filter, gate and sort. Each tab shows its current value;
 * a tap is passed to the callback once one is set.
 */
public class FilterTagView extends LinearLayout {

    public interface FilterTagCallback {
        void onFilterClick();

        void onSortClick();

        void onGateClick();
    }

    private TextView filterView;
    private TextView gateView;
    private TextView sortView;
    private FilterTagCallback callback;

    public FilterTagView(Context context) {
        this(context, null);
    }

    public FilterTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // attachToRoot true makes this LinearLayout the parent, so the findViewById calls below
        // find the tab views; they must run after this inflate.
        LayoutInflater.from(context).inflate(R.layout.view_filter_tag, this, true);
        filterView = findViewById(R.id.tv_filter);
        gateView = findViewById(R.id.tv_gate);
        sortView = findViewById(R.id.tv_sort);
        // Each listener reads callback at tap time, so a callback set or replaced later takes
        // effect without rewiring the views.
        filterView.setOnClickListener(v -> {
            if (callback != null) callback.onFilterClick();
        });
        gateView.setOnClickListener(v -> {
            if (callback != null) callback.onGateClick();
        });
        sortView.setOnClickListener(v -> {
            if (callback != null) callback.onSortClick();
        });
    }

    /**
     * Passing null turns the taps off again.
     */
    public void setOnClickCallback(FilterTagCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the shown text changes; a null value leaves the tab empty, as TextView.setText does.
     */
    public void setFilterValue(String value) {
        filterView.setText(value);
    }

    public void setGateValue(String value) {
        gateView.setText(value);
    }

    public void setSortValue(String value) {
        sortView.setText(value);
    }
}
