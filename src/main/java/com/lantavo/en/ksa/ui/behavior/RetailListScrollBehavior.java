/*
 * Sizes a scrolling list placed under an AppBarLayout inside a CoordinatorLayout, and takes the
 * list's vertical pre-scroll while the app bar has any height. layoutDependsOn caches the app bar
 * and the list's maximum scroll offset. onMeasureChild and hasScrollableAppBar then read that
 * cached state, so layoutDependsOn must run first with an AppBarLayout dependency.
 */
package com.lantavo.en.ksa.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lantavo.en.ksa.ui.MyNestedScrollView;
import com.google.android.material.appbar.AppBarLayout;

public class RetailListScrollBehavior extends AppBarLayout.ScrollingViewBehavior {
    
    /**
     * Set only when the superclass accepts the view as a dependency; the measure and scroll
     * methods read it without a null check.
     */
    private AppBarLayout appBar;
    /**
     * Taken from MyNestedScrollView.getScrollMaxY on each dependency check; it stays 0 for other
     * child types.
     */
    private int maxScrollY;
    
    public RetailListScrollBehavior() {
        super();
    }
    
    public RetailListScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * True unless scroll range plus measured height is zero, so an app bar with any height counts
     * as scrollable.
     */
    private boolean hasScrollableAppBar() {
        return appBar.getTotalScrollRange() + appBar.getMeasuredHeight() != 0;
    }
    
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        boolean depend = super.layoutDependsOn(parent, child, dependency);
        if (depend) {
            appBar = (AppBarLayout) dependency;
        }
        
        if (child instanceof MyNestedScrollView) {
            maxScrollY = ((MyNestedScrollView) child).getScrollMaxY();
        }
        
        return depend;
    }
    
    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        // Example: app bar measured at 200 px with a 150 px scroll range gives 50; a 1000 px
        // parent then gives the child exactly 950 px.
        int headerCompensation = appBar.getMeasuredHeight() - appBar.getTotalScrollRange();
        int measureHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec) - headerCompensation;
        child.measure(parentWidthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(measureHeight, View.MeasureSpec.EXACTLY));
        
        ViewGroup viewGroup = (ViewGroup) child;
        // 扩展viewgroup高度
        measureHeight = measureHeight + maxScrollY;
        // The first inner child is measured taller than its container by the cached maximum
        // scroll, e.g. 950 + 300 = 1250 px; the child must be a ViewGroup with at least one child.
        viewGroup.getChildAt(0).measure(parentWidthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(measureHeight, View.MeasureSpec.EXACTLY));
        return true;
    }
    
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
            @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        //如果顶部可滚动，则消耗列表的纵向滑动
        if (hasScrollableAppBar()) {
            // The whole dy is added to whatever the superclass already recorded, e.g. 20 already
            // consumed of dy 30 leaves consumed[1] at 50.
            consumed[1] = consumed[1] + dy;
        }
    }
}
