/*
 * Builds repeated view rows inside container layouts. addLabelValueViews clears a vertical
 * LinearLayout and fills it with titled groups of label and value rows, placing a 1 dp coloured
 * line between groups. fillTips splits a tips string on newlines into one inflated row per line,
 * keeps an extra view that was already in the layout, and hides both views when the tips text is
 * empty. setVisibility is a null-safe helper used by fillTips.
 */
package com.lantavo.en.ksa.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.CommonLabelValueEntity;
import com.lantavo.en.ksa.net.entity.LabelValueEntity;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;

import java.util.List;

public class ViewUtils {
    public static void addLabelValueViews(
            LayoutInflater inflater,
            LinearLayout ll,
            @ColorRes int circleBreakLineColor,
            @Size(4) float[] pMargins,
            float itemSpace,
            CommonLabelValueEntity... entity) {
        // With no groups, the container keeps its current children.
        if (entity == null || entity.length <= 0) {
            return;
        }
        // Clearing first makes repeated calls replace the content rather than append to it.
        ll.removeAllViews();
        ll.setOrientation(LinearLayout.VERTICAL);
        for (int i2 = 0; i2 < entity.length; i2++) {
            CommonLabelValueEntity labelValueEntity = entity[i2];
            if (labelValueEntity != null) {
                List<LabelValueEntity> entities = labelValueEntity.getData();
                // Groups that are null or have no rows produce no block.
                if (CollectionUtils.isEmpty(entities)) {
                    continue;
                }
                LinearLayout layout =
                        (LinearLayout) inflater.inflate(R.layout.item_label_value_title, ll, false);
                TextView title = layout.findViewById(R.id.tv_title);
                String titleText = labelValueEntity.getTitle();
                boolean isTitleFullText = !TextUtils.isEmpty(titleText);
                if (isTitleFullText) {
                    title.setText(titleText);
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }

                for (int i = 0; i < entities.size(); i++) {
                    LabelValueEntity labelValueentity = entities.get(i);
                    String label = labelValueentity.getLabel();
                    String value = labelValueentity.getValue();
                    // Rows missing a label or a value are skipped, but i still counts them. So if
                    // row 0 is skipped under no title, row 1 still gets the top margin.
                    if (TextUtils.isEmpty(label) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    View itemView = inflater.inflate(R.layout.item_label_value, layout, false);
                    TextView itemLabel = itemView.findViewById(R.id.tv_label);
                    TextView itemValue = itemView.findViewById(R.id.tv_value);
                    itemLabel.setText(label);
                    itemValue.setText(value);
                    // Inflating with layout as parent gives the row LinearLayout params, which
                    // makes this cast hold.
                    LinearLayout.LayoutParams itemLayoutParams =
                            (LinearLayout.LayoutParams) itemView.getLayoutParams();

                    // The first row only gets spacing when a title sits above it
                    if (isTitleFullText || i != 0) {
                        // itemSpace is in dp and converted to pixels here.
                        itemLayoutParams.topMargin = DensityUtils.dp2px(ll.getContext(), itemSpace);
                    }

                    layout.addView(itemView, itemLayoutParams);
                }
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) layout.getLayoutParams();
                // pMargins holds left, top, right and bottom in dp, in that order.
                params.leftMargin = DensityUtils.dp2px(ll.getContext(), pMargins[0]);
                params.topMargin = DensityUtils.dp2px(ll.getContext(), pMargins[1]);
                params.rightMargin = DensityUtils.dp2px(ll.getContext(), pMargins[2]);
                params.bottomMargin = DensityUtils.dp2px(ll.getContext(), pMargins[3]);
                ll.addView(layout, params);

                // The line is placed by array position. It follows every group except the group in
                // the last array slot.
                if (i2 != entity.length - 1) {
                    View circleBreakLineView = new View(ll.getContext());
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    DensityUtils.dp2px(ll.getContext(), 1.0F));
                    circleBreakLineView.setBackgroundColor(
                            ContextCompat.getColor(ll.getContext(), circleBreakLineColor));
                    ll.addView(circleBreakLineView, layoutParams);
                }
            }
        }
    }

    public static boolean showTips(
            Activity activity,
            String tips,
            ViewGroup tipsLayout,
            View extraTips) {
        // Uses the activity's own inflater and returns the same success flag as fillTips.
        return fillTips(activity.getLayoutInflater(), tips, tipsLayout, extraTips);
    }

    public static boolean fillTips(
            LayoutInflater inflater,
            String tips,
            ViewGroup tipsLayout,
            View extraTips) {
        // Stays false for empty tips or when an exception occurs. Visibility may already have
        // changed before an exception.
        boolean isSuccess = false;
        try {
            if (!TextUtils.isEmpty(tips)) {
                setVisibility(tipsLayout, View.VISIBLE);
                setVisibility(extraTips, View.VISIBLE);

                int childCount = tipsLayout.getChildCount();
                boolean isContainExtraTipsView = false;
                // Checks whether extraTips is a child before clearing, because removeAllViews
                // detaches it.
                for (int i = 0; i < childCount; i++) {
                    View childView = tipsLayout.getChildAt(i);
                    if (childView == extraTips) {
                        isContainExtraTipsView = true;
                    }
                }
                tipsLayout.removeAllViews();
                // Keep the extra tips view if it was already part of the layout
                if (isContainExtraTipsView) {
                    // Re-adding extraTips first keeps it above the tip rows.
                    tipsLayout.addView(extraTips);
                }

                // For example, "A\nB" gives two rows. A string of only newlines, such as "\n",
                // splits to an empty array, so the else branch shows the raw text in one row.
                String[] tipsArray = tips.split("\n");
                if (tipsArray.length != 0) {
                    for (String tip : tipsArray) {
                        // A null root means the inflated row's own layout attributes are not
                        // applied, and addView supplies default params.
                        View childView = inflater.inflate(R.layout.item_tips, null);
                        TextView txtContent = childView.findViewById(R.id.txtContent);
                        txtContent.setText(tip);
                        tipsLayout.addView(childView);
                    }
                } else {
                    View childView = inflater.inflate(R.layout.item_tips, null);
                    View tipsTextView = childView.findViewById(R.id.txtContent);
                    ((TextView) tipsTextView).setText(tips);
                    tipsLayout.addView(childView);
                }
                isSuccess = true;
            } else {
                setVisibility(tipsLayout, View.GONE);
                setVisibility(extraTips, View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Null views are ignored, so callers can pass an absent extraTips.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
