/*
 * Holds the layout and click listener that the tab builders share. setTabLayout must be called
 * before buildTabs, which clears and fills that layout. The listener may be set before or after
 * building, because tabs read it on each click.
 */
package com.lantavo.intlapp.dpviews.floattabs.builder;

import com.lantavo.intlapp.dpviews.floattabs.CustomTabLayout;
import com.lantavo.intlapp.dpviews.floattabs.TabItem;
import com.lantavo.intlapp.dpviews.floattabs.TabView;

import java.util.List;

public abstract class TabBuilder {
    CustomTabLayout tabLayout;

    public abstract void buildTabs(boolean autoHide, List<TabItem> src, Class<? extends TabView> tabViewClass);

    public void setTabLayout(CustomTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    CustomTabLayout.OnTabClickListener listener;

    public void setListener(CustomTabLayout.OnTabClickListener listener) {
        this.listener = listener;
    }
}
