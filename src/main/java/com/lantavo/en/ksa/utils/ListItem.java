/*
 * Holds per-item state pairing a string tag with a PagerSnapHelper, an AutoScroller listener and
 * an int position, exposed through plain getters and setters.
 */
package com.lantavo.en.ksa.utils;

public class ListItem {
    /**
     * Set only by the constructor, and no getter or setter exposes it.
     */
    private String tag;
    private androidx.recyclerview.widget.PagerSnapHelper recyclerHelper;
    private AutoScroller listener;
    private int position;

    public ListItem(String tag) {
        this.tag = tag;
    }

    public AutoScroller getListener() {
        return listener;
    }

    public androidx.recyclerview.widget.PagerSnapHelper getRecyclerHelper() {
        return recyclerHelper;
    }

    public int getPosition() {
        return position;
    }

    public void setListener(AutoScroller listener) {
        this.listener = listener;
    }

    public void setRecyclerHelper(androidx.recyclerview.widget.PagerSnapHelper recyclerHelper) {
        this.recyclerHelper = recyclerHelper;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
