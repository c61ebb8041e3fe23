package com.lantavo.en.ksa.fragment.search;

import android.app.Activity;

import com.lantavo.en.ksa.utils.FilterParser;

/**
 * Parses the filter options off the main thread, then opens the requested filter page on the UI thread.
 */
class FilterDataLoader implements Runnable {
    /**
     * Writes to the fragment's condition fields from a worker thread, before the UI task reads
     * them.
     */
    final ProductListFragment fragment;
    final String json;
    final int filterCode;

    FilterDataLoader(ProductListFragment fragment, String json, int filterCode) {
        this.fragment = fragment;
        this.json = json;
        this.filterCode = filterCode;
    }

    @Override
    public void run() {
        fragment.sortCondition =FilterParser.parseFirstCondition(json);
        fragment.gateCondition =FilterParser.parseSecondCondition(json);
        fragment.filterList =FilterParser.parseFilters(json);

        // Opening the page touches views, so it is posted back to the main thread.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ApplyFilterRunnable(this));
    }
}
