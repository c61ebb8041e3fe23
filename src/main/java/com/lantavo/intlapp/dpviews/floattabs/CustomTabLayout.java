/*
 * A LinearLayout that hands tab building to a TabBuilder, which the constructor sets to a
 * RowTabBuilder. bindTabs gives the builder this layout before asking it to build. setTabs and
 * setTabItems call bindTabs with no tab view class.
 */
package com.lantavo.intlapp.dpviews.floattabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lantavo.intlapp.dpviews.floattabs.builder.RowTabBuilder;
import com.lantavo.intlapp.dpviews.floattabs.builder.TabBuilder;
import com.lantavo.intlapp.utils.LogUtils;

import java.util.List;
import java.util.Objects;

public class CustomTabLayout extends LinearLayout {

    private TabBuilder layoutManager;

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new RowTabBuilder(context));
    }

    private void applyTabs(boolean resetContent, List<TabItem> tabs, Class<? extends TabView> classTab) {
        layoutManager.buildTabs(resetContent, tabs, classTab);
    }

    public void setTabs(List<TabItem> tabs, boolean resetContent) {
        bindTabs(tabs, resetContent, null);
    }

    public void bindTabs(List<TabItem> tabs, boolean resetContent, Class<? extends TabView> classTab) {
        // Throws a NullPointerException with this message only if setLayoutManager was given null.
        Objects.requireNonNull(layoutManager, "setLayoutManager");
        layoutManager.setTabLayout(this);
        applyTabs(resetContent, tabs, classTab);
    }

    /**
     * getHeight is 0 until the layout has been measured and laid out.
     */
    public int getTabLayoutHeight() {
        LogUtils.logError("-----CustomTabLayoutHeight-----" + this.getHeight());
        return this.getHeight();
    }

    /**
     * Being final, it cannot be overridden by a subclass, so the call from the constructor always
     * runs this body.
     */
    public final void setLayoutManager(TabBuilder tabBuilder) {
        layoutManager = tabBuilder;
    }

    /**
     * The listener goes to whichever builder is current at the time of this call.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        layoutManager.setListener(listener);
    }

    public void setTabItems(List<TabItem> list) {
        setTabs(list, false);
    }

    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }
}
