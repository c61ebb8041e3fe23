/*
 * Rebuilds its children from an OrderDescEntity on each setData call. ViewUtils adds the title and
 * the rows, then a bold TextView for the fees is appended below them.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.CommonLabelValueEntity;
import com.lantavo.en.ksa.net.entity.OrderDescEntity;
import com.lantavo.en.ksa.utils.ViewUtils;

/**
 * Summary of the order being paid: its title over the label and value rows, then the fees.
 */
public class OrderDescView extends LinearLayout {

    public OrderDescView(Context context) {
        this(context, null);
    }

    public OrderDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setData(OrderDescEntity desc) {
        // Clearing first stops repeated setData calls from stacking old rows and fees.
        removeAllViews();
        ViewUtils.addLabelValueViews(LayoutInflater.from(getContext()), this, R.color.line_gray,
                new float[]{0, 0, 0, 0}, 8, new CommonLabelValueEntity(desc.getTitle(), desc.getList()));
        // Null and empty fees both skip the fees line, because TextUtils.isEmpty treats them the
        // same way.
        if (!TextUtils.isEmpty(desc.getFees())) {
            // The view is built in code with the default text size and color; only the typeface is
            // changed.
            TextView fees = new TextView(getContext());
            fees.setTypeface(Typeface.DEFAULT_BOLD);
            fees.setText(desc.getFees());
            addView(fees);
        }
    }
}
