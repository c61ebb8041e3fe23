/*
 * Extends FragmentTabHost by keeping its own copy of each tab's tag, fragment class and arguments.
 * Once attached, onTabChanged runs its own transaction: it detaches the other tabs' fragments,
 * adds or reattaches the chosen one, then tells the change listener. setCurrentTab first asks the
 * intercept listener and sends refused or repeated tabs to the select listener. setup must run
 * before any switch, because onTabChanged uses the manager and container it records. A tag passed
 * to setNextTab without window focus is applied only when refreshTabs runs.
 */
package com.lantavo.intlapp.dpviews.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;

import com.lantavo.intlapp.dpviews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A FragmentTabHost that can refuse a tab (the intercept listener decides, the select listener is
 * told instead of switching), reports taps on the current tab, and switches to a tab set while
 * the screen was away once it is shown again. A tab's fragment enters with a fade, whose end tells
 * it that it is shown (CardsFragment loads its cards then).
 */
public class DpFragmentTabHost extends FragmentTabHost {
    /**
     * Tags in addTab order, so an index passed to setCurrentTab maps to its tag.
     */
    private final List<String> tags = new ArrayList<>();
    private OnTabSelectListener selectListener;
    private OnTabInterceptListener interceptListener;
    /**
     * Tag waiting for refreshTabs; null when nothing is pending.
     */
    private String nextTab;
    private final Map<String, Class<?>> classes = new HashMap<>();
    private final Map<String, Bundle> arguments = new HashMap<>();
    private FragmentManager manager;
    private int containerId;
    /**
     * Kept so the overridden onTabChanged, which skips super once attached, can still pass the
     * change on.
     */
    private OnTabChangeListener changeListener;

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
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.manager = manager;
        this.containerId = containerId;
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        // super also stores the listener, so the path through super.onTabChanged before attach
        // still reports changes.
        super.setOnTabChangedListener(listener);
        changeListener = listener;
    }

    /** Before the host is attached, FragmentTabHost adds the current tab's fragment when it is. */
    @Override
    public void onTabChanged(String tabId) {
        if (!isAttachedToWindow()) {
            super.onTabChanged(tabId);
            return;
        }
        // The fade applies only to the entering fragment. 0 gives the leaving fragment no
        // animation.
        FragmentTransaction ft = manager.beginTransaction().setCustomAnimations(R.anim.dpviews_alpha_in_short, 0);
        for (String tag : tags) {
            Fragment fragment = manager.findFragmentByTag(tag);
            // Fragments are detached rather than removed, so each tab's fragment stays in the
            // manager and can be reattached. Fragments already detached and the target tab are
            // skipped.
            if (fragment != null && !fragment.isDetached() && !tag.equals(tabId)) {
                ft.detach(fragment);
            }
        }
        Fragment next = manager.findFragmentByTag(tabId);
        if (next == null) {
            // On the first visit, the class and arguments saved by addTab create the fragment,
            // tagged with tabId so later switches find it. tabId must have gone through addTab, or
            // classes.get returns null.
            ft.add(containerId, Fragment.instantiate(getContext(), classes.get(tabId).getName(), arguments.get(tabId)), tabId);
        } else {
            ft.attach(next);
        }
        // commit is asynchronous, so the fragment is not yet shown when changeListener runs.
        ft.commit();
        if (changeListener != null) {
            changeListener.onTabChanged(tabId);
        }
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Recorded before super.addTab, which sets the first tab current and can reach
        // onTabChanged, so the maps are ready by then.
        tags.add(tabSpec.getTag());
        classes.put(tabSpec.getTag(), clss);
        arguments.put(tabSpec.getTag(), args);
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setCurrentTab(int index) {
        // An index with no recorded tag skips both checks and goes straight to super.
        String tag = index >= 0 && index < tags.size() ? tags.get(index) : null;
        // A refused tab never becomes current; onTabSelected lets the host react to the tap
        // instead.
        if (tag != null && interceptListener != null && interceptListener.shouldIntercept(tag)) {
            if (selectListener != null) {
                selectListener.onTabSelected(tag);
            }
            return;
        }
        // A tap on the current tab reports onTabReselected and does not call super.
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
        // Without window focus, for example while another activity is on top, the tag waits in
        // nextTab.
        if (hasWindowFocus()) {
            refreshTabs();
        }
    }

    public void refreshTabs() {
        if (nextTab != null) {
            // Cleared before switching, so the tag is applied only once, even if the intercept
            // listener refuses it.
            String tag = nextTab;
            nextTab = null;
            // setCurrentTabByTag goes through setCurrentTab, so interception and the reselect
            // check apply here too.
            setCurrentTabByTag(tag);
        }
    }

    public interface OnTabSelectListener {
        /**
         * Called for a tab the intercept listener refused.
         */
        void onTabSelected(String tabId);

        /**
         * Called when the current tab is selected again.
         */
        void onTabReselected(String tabId);
    }

    public interface OnTabInterceptListener {
        /**
         * Returning true keeps the current tab and routes the tap to onTabSelected.
         */
        boolean shouldIntercept(String tabId);
    }
}
