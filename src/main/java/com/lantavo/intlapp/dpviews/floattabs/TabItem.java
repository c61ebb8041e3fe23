/*
 * Immutable holder read through its getters; all three values are fixed at construction.
 */
package com.lantavo.intlapp.dpviews.floattabs;

import androidx.annotation.DrawableRes;

/**
 * One tab of a floating tab bar: icon, label, and a tag put on the tab's view.
 */
public class TabItem {
    @DrawableRes
    private final int icon;
    private final String text;
    private final Object tag;

    /**
     * The int tag is boxed into an Integer, so getTag returns an Integer typed as Object. Compare
     * tags with equals, not ==.
     */
    public TabItem(@DrawableRes int icon, String text, int tag) {
        this.icon = icon;
        this.text = text;
        this.tag = tag;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public Object getTag() {
        return tag;
    }
}
