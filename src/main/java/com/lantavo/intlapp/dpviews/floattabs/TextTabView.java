/*
 * A tab made of a single label inside a FrameLayout that draws its icon above the text as a
 * compound drawable instead of a separate image view.
 */
package com.lantavo.intlapp.dpviews.floattabs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.dpviews.ColorIds;
import com.lantavo.intlapp.dpviews.MyTextView;
import com.lantavo.intlapp.dpviews.common.ViewUtils;

public class TextTabView extends FrameLayout implements TabView {
    private static final String TAG = TextTabView.class.getSimpleName();

    private MyTextView label;

    public TextTabView(Context context) {
        this(context, null);
    }

    public TextTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context mContext = getContext();
        label = new MyTextView(mContext);

        int tabTextColor = ContextCompat.getColor(mContext, ColorIds.txt_black_normal);
        label.setTextColor(tabTextColor);
        label.setTextSize(12);
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(2);
        int bottomPadding = ViewUtils.dpToPx(mContext, 3);
        int topPadding = ViewUtils.dpToPx(mContext, 10);
        // The 10dp top and 3dp bottom padding, converted to pixels, leave room around the icon and
        // text inside the tab.
        label.setPadding(0, topPadding, 0, bottomPadding);
        //设置icon与text之间的间距
        int dp = ViewUtils.dpToPx(mContext, 6);
        label.setCompoundDrawablePadding(dp);

        // Text longer than two lines is cut with an ellipsis at the end.
        label.setEllipsize(TextUtils.TruncateAt.END);
        addView(label);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTabIcon(@DrawableRes int drawableRes) {
        // Puts the drawable in the top slot at its intrinsic size and clears the start, end and
        // bottom slots, so each call replaces any earlier icon.
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(),
                drawableRes), null, null);
    }

    @Override
    public void setTabText(String tabText) {
        // Null or empty text is ignored and the previous label is kept.
        if (!TextUtils.isEmpty(tabText)) {
            label.setText(tabText);
        }
    }
}
