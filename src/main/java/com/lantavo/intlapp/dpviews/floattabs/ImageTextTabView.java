/*
 * A vertical tab that shows an icon above a label, centered horizontally, implementing TabView for
 * the tab builders.
 */
package com.lantavo.intlapp.dpviews.floattabs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.dpviews.ColorIds;
import com.lantavo.intlapp.dpviews.MyTextView;
import com.lantavo.intlapp.dpviews.common.ViewUtils;

public class ImageTextTabView extends LinearLayout implements TabView {
    private static final String TAG = ImageTextTabView.class.getSimpleName();

    private ImageView icon;
    private MyTextView text;

    public ImageTextTabView(Context context) {
        this(context, null);
    }

    public ImageTextTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        Context mContext = getContext();
        icon = new ImageView(mContext);

        // The icon is added before the label, so it sits above the label in the vertical layout.
        addView(icon);
        text = new MyTextView(mContext);

        int tabTextColor = ContextCompat.getColor(mContext,ColorIds.txt_black_normal);
        text.setTextColor(tabTextColor);
        text.setTextSize(12);
        text.setGravity(Gravity.CENTER);
        // At most two lines, cut with an ellipsis at the end; the 3dp bottom padding is converted
        // to pixels for this device.
        text.setMaxLines(2);
        int bottomPadding = ViewUtils.dpToPx(mContext, 3);
        text.setPadding(0, 0, 0, bottomPadding);

        text.setEllipsize(TextUtils.TruncateAt.END);
        addView(text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTabIcon(@DrawableRes int drawableRes) {
        icon.setImageResource(drawableRes);
    }

    @Override
    public void setTabText(String tabText) {
        // Null or empty text is ignored, so the previous label stays; passing "" cannot clear it.
        if (!TextUtils.isEmpty(tabText)) {
            text.setText(tabText);
        }
    }
}
