// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): the load-more row, a layout with a loading view and an end view.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadEndViewId();

    /** Shows the loading view while more may come, the end view once the list has ended. */
    public void convert(BaseViewHolder holder, boolean ended) {
        holder.getView(getLoadingViewId()).setVisibility(ended ? View.GONE : View.VISIBLE);
        holder.getView(getLoadEndViewId()).setVisibility(ended ? View.VISIBLE : View.GONE);
    }
}
