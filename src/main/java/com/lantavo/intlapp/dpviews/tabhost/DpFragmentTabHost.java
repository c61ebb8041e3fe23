package com.lantavo.intlapp.dpviews.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A FragmentTabHost that can refuse a tab (the intercept listener decides, the select listener is
 * told instead of switching), reports taps on the current tab, and switches to a tab set while
 * the screen was away once it is shown again.
 */
public class DpFragmentTabHost extends FragmentTabHost {
    private final List<String> tags = new ArrayList<>();
    private OnTabSelectListener selectListener;
    private OnTabInterceptListener interceptListener;
    private String nextTab;

    public DpFragmentTabHost(Context context) {
        super(context);
    }

    public DpFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabUnchangedListener(OnTabSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnTabInterceptListener(OnTabInterceptListener listener) {
        this.interceptListener = listener;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tags.add(tabSpec.getTag());
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setCurrentTab(int index) {
        String tag = index >= 0 && index < tags.size() ? tags.get(index) : null;
        if (tag != null && interceptListener != null && interceptListener.shouldIntercept(tag)) {
            if (selectListener != null) {
                selectListener.onTabSelected(tag);
            }
            return;
        }
        if (tag != null && index == getCurrentTab()) {
            if (selectListener != null) {
                selectListener.onTabReselected(tag);
            }
            return;
        }
        super.setCurrentTab(index);
    }

    /**
     * Switches now when the window has focus, else at the next refreshTabs.
     */
    public void setNextTab(String tag) {
        nextTab = tag;
        if (hasWindowFocus()) {
            refreshTabs();
        }
    }

    public void refreshTabs() {
        if (nextTab != null) {
            String tag = nextTab;
            nextTab = null;
            setCurrentTabByTag(tag);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(String tabId);

        void onTabReselected(String tabId);
    }

    public interface OnTabInterceptListener {
        boolean shouldIntercept(String tabId);
    }
}
