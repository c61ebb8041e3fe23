/*
 * Lays out up to eight tabs from a list of TabItem in the shared tab layout, in one row for four
 * or fewer and in two rows otherwise. buildTabs clears the layout and stores the list. addTab
 * builds each view, fills it from its item and reports clicks by list index. addRowWithDivider
 * appends each finished row with a horizontal line under it. tabLayout must be set before
 * building.
 */
package com.lantavo.intlapp.dpviews.floattabs.builder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.dpviews.ColorIds;
import com.lantavo.intlapp.dpviews.R;
import com.lantavo.intlapp.dpviews.floattabs.ImageTextTabView;
import com.lantavo.intlapp.dpviews.floattabs.TabItem;
import com.lantavo.intlapp.dpviews.floattabs.TabView;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.lang.reflect.Constructor;
import java.util.List;

public class RowTabBuilder extends TabBuilder {

    Context context;
    List<TabItem> tabs;

    private int dividerWidth = 2;
    private int dividerHeight = 1;
    private int rowCount;
    private int padding;

    public RowTabBuilder(Context context) {
        this.context = context;
        padding = dp(3);
    }

    /**
     * Rows span the full width at their own height, and each is followed by a line
     * dp(dividerHeight) tall, so rows stack with a line after each.
     */
    private void addRowWithDivider(LinearLayout ll, View divier) {
        tabLayout.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayout.addView(divier, ViewGroup.LayoutParams.MATCH_PARENT, dp(dividerHeight));
    }

    private void addTab(Context context, int tabs, int i, LinearLayout ll, Class<? extends TabView> tabViewClass) {
        TabView tabView;
        if (tabViewClass != null) {
            try {
                // Reflection needs a public constructor that takes a Context. If it is missing, or
                // any exception is thrown while building, the message is logged and the default
                // image-and-text tab is used instead.
                Constructor<? extends TabView> constructor = tabViewClass.getConstructor(Context.class);
                tabView = constructor.newInstance(context);
            } catch (Exception e) {
                TaggedLogger.logForObject(this, e.getMessage());
                tabView = createDefaultTab(context);
            }
        } else {
            tabView = createDefaultTab(context);
        }
        // Zero width with weight 1 splits the row evenly, so four tabs each get a quarter of the
        // width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        View divier = createDivider(context);

        // Captured as final for the click callback, which reports this index into the full list
        // rather than a position within the row.
        final int position = i;

        TabItem tabItem = this.tabs.get(position);
        tabView.setTabIcon(tabItem.getIcon());
        tabView.setTabText(tabItem.getText());
        tabView.getView().setTag(tabItem.getTag());
        ll.addView(tabView.getView(), layoutParams);

        // 不是最后一个则加入分割线
        if (i != tabs - 1) {
            ll.addView(divier, dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // listener is read at click time, so a listener set after building still receives clicks;
        // while it is null, clicks do nothing.
        TabClickProxy.proxySetOnClickListener(tabView.getView(), new View.OnClickListener() {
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

        addRowWithDivider(prevLine, createDivider(context));

        for (int i = currRowStart; i < currRowEnd; i++) {
            addTab(context, currRowEnd - currRowStart, i, currentLine, tabViewClass);
        }

        addRowWithDivider(currentLine, createDivider(context));
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(3) is 8.25 + 0.5 = 8.75, truncated to 8.
     */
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

    private TabView createDefaultTab(Context context) {
        TabView tabView = new ImageTextTabView(context);
        tabView.getView().setBackgroundResource(R.drawable.selector_home_tab);
        tabView.getView().setPadding(padding, padding, padding, 0);
        return tabView;
    }

    @Override
    public void buildTabs(boolean autoDisplay, List<TabItem> src, Class<? extends TabView> tabViewClass) {
        tabs = src;
        tabLayout.removeAllViews();
        // With autoDisplay true only an empty list builds nothing; with false a single item is
        // skipped too, so a lone tab is never shown.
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
            addRowWithDivider(prevLine, createDivider(context));
            rowCount = 1;
        } else {
            // 第二行
            LinearLayout currentLine = new LinearLayout(context);
            currentLine.setMinimumHeight(dp(60));
            // Both branches split the same way: three tabs in the first row and the rest, two to
            // five, in the second. For example, seven items give indices 0-2, then 3-6.
            if (tabs.size() - 4 <= 1) {
                addTabRows(context, 0, 3, prevLine, 3, tabs.size(), currentLine, tabViewClass); // 0-3 表示从0到2的3个
            } else if (tabs.size() <= 8) {
                addTabRows(context, 0, 3, prevLine, 3, tabs.size(), currentLine, tabViewClass);
            } else {
                throw new IllegalStateException("TabItems' max size are 8");
            }
            rowCount = 2;
        }

    }
}
