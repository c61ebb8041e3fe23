/*
 * Builds the same one- or two-row tab grid as the row-based builder, but with text-only default
 * tabs and no vertical dividers. Empty spacers keep the second row's tabs as wide as the first
 * row's. buildTabs clears the layout and stores the list, then createTab makes and binds each
 * view. addSimpleRow and addRowWithSpacer append the rows, and only the last row gets a divider,
 * with a 6 dp gap above it. tabLayout must be set first.
 */
package com.lantavo.intlapp.dpviews.floattabs.builder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.dpviews.ColorIds;
import com.lantavo.intlapp.dpviews.R;
import com.lantavo.intlapp.dpviews.floattabs.TabItem;
import com.lantavo.intlapp.dpviews.floattabs.TabView;
import com.lantavo.intlapp.dpviews.floattabs.TextTabView;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.lang.reflect.Constructor;
import java.util.List;

public class SpacedTabBuilder extends TabBuilder {

    Context context;
    List<TabItem> tabs;

    private int dividerWidth = 2;
    private int dividerHeight = 1;
    private int padding;

    public SpacedTabBuilder(Context context) {
        this.context = context;
        padding = dp(3);
    }

    /**
     * Appends a row with no divider under it; this is used for the first of two rows.
     */
    private void addSimpleRow(LinearLayout ll) {
        addRowWithSpacer(ll, null);
    }

    private void addRowWithSpacer(LinearLayout ll, View divider) {
        tabLayout.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (divider != null) {
            // The 6 dp top margin leaves space between the row and the thin line below it.
            LinearLayout.LayoutParams dividePs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(dividerHeight));
            dividePs.topMargin = dp(6);
            tabLayout.addView(divider, dividePs);
        }
    }

    /**
     * Always passes needDivider false, so no vertical dividers appear between tabs in this layout.
     */
    private void addTab(Context context, int tabs, int i, LinearLayout ll, Class<? extends TabView> tabViewClass) {
        createTab(context, tabs, i, ll, tabViewClass, false);
    }


    private void createTab(Context context, int tabs, int i, LinearLayout ll, Class<? extends TabView> tabViewClass, boolean needDivider) {

        TabView tabView;
        if (tabViewClass != null) {
            try {
                // Needs a public Context constructor; any failure is logged and the TextTabView
                // default is used instead.
                Constructor<? extends TabView> constructor = tabViewClass.getConstructor(Context.class);
                tabView = constructor.newInstance(context);
            } catch (Exception e) {
                TaggedLogger.logForObject(this, e.getMessage());
                tabView = createDefaultTab(context);
            }
        } else {
            tabView = createDefaultTab(context);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        View divier = createDivider(context);

        final int position = i;

        TabItem tabItem = this.tabs.get(position);
        tabView.setTabIcon(tabItem.getIcon());
        tabView.setTabText(tabItem.getText());
        tabView.getView().setTag(tabItem.getTag());
        ll.addView(tabView.getView(), layoutParams);

        // 不是最后一个则加入分割线
        if (i != tabs - 1 && needDivider) {
            ll.addView(divier, dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Clicks are installed through TabClickProxyB, which wraps the callback in a
        // ClickDebounceListener. listener is read on each click.
        TabClickProxyB.proxySetOnClickListener(tabView.getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabClick(v, position);
                }
            }
        });
    }

    private void addTabRows(Context context, int prevRowStart, int prevRowEnd, LinearLayout prevLine, int currRowStart, int currRowEnd, LinearLayout currentLine, Class<? extends TabView> tabViewClass) {
        for (int i = prevRowStart; i < prevRowEnd; i++) {
            addTab(context, prevRowEnd, i, prevLine, tabViewClass);
        }
        addSimpleRow(prevLine);


        for (int i = currRowStart; i < currRowEnd; i++) {
            addTab(context, currRowEnd - currRowStart, i, currentLine, tabViewClass);
        }


        // 第二行不足时用Space补齐
        int emptySize = prevRowEnd - prevRowStart - currRowEnd + currRowStart;
        // emptySize is the first-row count minus the second-row count. With five items it is 3 - 2
        // = 1, so one weighted Space fills the gap and each second-row tab matches a first-row
        // tab's width.
        if (emptySize > 0) {
            for (int i = 0; i < emptySize; i++) {
                Space space = new Space(currentLine.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                currentLine.addView(space, layoutParams);
            }
        }

        addRowWithSpacer(currentLine, createDivider(context));
    }

    private int dp(int size) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (size * density + 0.5f);
    }

    /**
     * 创建灰色分割线
     */
    private View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, ColorIds.color_eaebef));
        return divider;
    }

    /**
     * The default tab gets the home tab selector background and 3 dp padding on every side except
     * the bottom.
     */
    private TabView createDefaultTab(Context context) {
        TabView tabView = new TextTabView(context);
        tabView.getView().setBackgroundResource(R.drawable.selector_home_tab);
        tabView.getView().setPadding(padding, padding, padding, 0);
        return tabView;
    }

    @Override
    public void buildTabs(boolean autoDisplay, List<TabItem> src, Class<? extends TabView> tabViewClass) {
        tabs = src;
        tabLayout.removeAllViews();
        // With autoDisplay true only an empty list builds nothing; with false a single item is
        // skipped as well.
        if (tabs == null ||
                (autoDisplay ? tabs.size() < 1 : tabs.size() <= 1)) {
            return;
        }
        tabLayout.setOrientation(LinearLayout.VERTICAL);
        // 第一行
        LinearLayout prevLine = new LinearLayout(context);
        prevLine.setMinimumHeight(dp(60));

        // 只有一行
        if (tabs.size() <= 4) {
            // 将所有的tab加入到第一行
            for (int i = 0; i < tabs.size(); i++) {
                addTab(context, tabs.size(), i, prevLine, tabViewClass);
            }
            addRowWithSpacer(prevLine, createDivider(context));
        } else {
            // 第二行
            LinearLayout currentLine = new LinearLayout(context);
            currentLine.setMinimumHeight(dp(60));
            // Five or six items split into three plus two or three, and seven or eight into four
            // plus three or four, so the second row is never longer than the first.
            if (tabs.size() - 4 <= 2) {
                addTabRows(context, 0, 3, prevLine, 3, tabs.size(), currentLine, tabViewClass); // 0-3 表示从0到2的3个
            } else if (tabs.size() <= 8) {
                addTabRows(context, 0, 4, prevLine, 4, tabs.size(), currentLine, tabViewClass);
            } else {
                throw new IllegalStateException("TabItems' max size are 8");
            }
        }

    }

}
