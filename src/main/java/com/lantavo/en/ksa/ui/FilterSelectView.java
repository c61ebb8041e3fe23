/*
 * A RecyclerView that sets up its own vertical list and FilterSelectAdapter in the constructor, so
 * callers supply only items and a listener. On a tap, the adapter's selected position moves and
 * the list is redrawn before the outer listener runs, so the listener sees the new tick already
 * applied. setItems sets the selection before the new data, so the refreshed rows bind with the
 * right tick.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.FilterSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of one filter's options with the chosen one ticked; a tap marks the row and is
 * passed on to the listener.
 */
public class FilterSelectView extends RecyclerView {

    public interface FilterSelectItemClickListener {
        void onItemClick2(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Built once with an empty list and owned by this view; nothing in this class hands it out.
     */
    private final FilterSelectAdapter adapter = new FilterSelectAdapter(R.layout.item_filter_select, new ArrayList<>());
    private FilterSelectItemClickListener listener;

    public FilterSelectView(Context context) {
        this(context, null);
    }

    public FilterSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            adapter.setSelectedPosition(position);
            // A full redraw, so the old tick clears while the new one appears.
            adapter.notifyDataSetChanged();
            // The null check lets taps work before a listener is set; they still move the tick.
            if (listener != null) listener.onItemClick2(a, view, position);
        });
    }

    public void setItems(List<String> items, int selectedPosition) {
        // The selection is set first, so when setNewData refreshes the list the rows bind with it;
        // for example three items with selectedPosition 1 tick the second row.
        adapter.setSelectedPosition(selectedPosition);
        adapter.setNewData(items);
    }

    public void setFilterSelectItemClickListener(FilterSelectItemClickListener listener) {
        this.listener = listener;
    }
}
