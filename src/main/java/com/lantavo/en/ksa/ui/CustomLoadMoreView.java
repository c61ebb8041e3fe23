/*
 * Points the adapter's load-more footer at a custom layout by returning its layout id and view
 * ids; the base class shows and hides those views according to the load state.
 */
package com.lantavo.en.ksa.ui;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lantavo.en.ksa.R;

/**
 * The list footer while more rows load: a spinner, and nothing once the list has ended.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    /**
     * These ids must exist in view_load_more, or the base class cannot find the views it toggles.
     */
    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
