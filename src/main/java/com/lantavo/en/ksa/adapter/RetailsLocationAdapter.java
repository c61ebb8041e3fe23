/*
 * Binds shop location cards. Terminal and business hours hide when empty, and a stack of info rows
 * is built at bind time from travel type, region, inspection and nearest gate. A "more details"
 * link turns into the location guide text once tapped. The expanded state is kept on the list item
 * through setView/isView, so later binds show the guide directly.
 */
package com.lantavo.en.ksa.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.RetailsLocationEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;

import java.util.List;

public class RetailsLocationAdapter extends BaseQuickAdapter<RetailsLocationEntity.ListBean, BaseViewHolder> {
    Context context;
    /**
     * This field is static and every constructor call overwrites it. addInfoRow therefore uses the
     * margin from the most recently created adapter, or 0 if none has been created.
     */
    private static int marginPx;

    public RetailsLocationAdapter(Context context, @Nullable List<RetailsLocationEntity.ListBean> data) {
        super(R.layout.item_retails_location, data);
        this.context = context;
        marginPx = UiFormatUtils.dpToPx(context, 5f);

    }

    @Override
    protected void convert(BaseViewHolder helper, RetailsLocationEntity.ListBean item) {
        // Terminal
        TextView tvTerminal = helper.getView(R.id.tv_item_retails_location_termanial);
        setTextOrHide(item.getTerminal(), tvTerminal);
        // Business Hours
        TextView tvTime = helper.getView(R.id.tv_item_retails_location_time);
        setTextOrHide(item.getBusinessHours(), tvTime);

        LinearLayout llContent = helper.getView(R.id.ll_item_retails_location_content);
        // The content area is cleared before rows are added, so a rebound view does not stack rows
        // from the previous shop.
        llContent.removeAllViews();

        addInfoRow(context, llContent, item.getTravelType());
        addInfoRow(context, llContent, item.getRegion());
        addInfoRow(context, llContent, item.getInspection());
        // Only the gate row is made bold. addInfoRow returns null when the gate text is empty, and
        // then nothing is styled.
        TextView tvGate = addInfoRow(context, llContent, item.getNearestGate());
        if (tvGate != null) {
            tvGate.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        }

        // More Details
        TextView tvMore = helper.getView(R.id.tv_item_retails_location_viewmore);
        if (!item.isView()) {
            Drawable arrow = context.getResources().getDrawable(R.drawable.ic_blue_arrow_down);
            tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            tvMore.setTextColor(ContextCompat.getColor(context, R.color.color_0051dc));

            tvMore.setText(MyApplication.translate("Retail_selected_shop_more_detail"));
        } else {
            // Getting Direction Tips
            bindGuideText(context, item, tvMore);
        }

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on the item at the clicked position, and the link text is
                // swapped in place without rebinding the row.
                RetailsLocationEntity.ListBean listBean = getData().get(helper.getLayoutPosition());
                listBean.setView(true);

                bindGuideText(context, item, tvMore);
            }
        });

    }

    /**
     * Adds a full-width (-1 is MATCH_PARENT), wrap-height (-2) text row with a top margin of
     * marginPx. For null or empty text it adds nothing and returns null.
     */
    public static TextView addInfoRow(Context context, LinearLayout parent, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView tv = new TextView(context);
            tv.setText(text);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(0, marginPx, 0, 0);
            tv.setLayoutParams(params);

            parent.addView(tv);
            return tv;
        }
        return null;
    }


    public static void setTextOrHide(String text, TextView view) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Removes the arrow, shows the item's location guide and switches to the darker text colour.
     * Both the click handler and binds of items already marked as viewed use it.
     */
    public static void bindGuideText(Context context, RetailsLocationEntity.ListBean item, TextView tvMore) {
        tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvMore.setText(item.getLocationGuide());
        tvMore.setTextColor(ContextCompat.getColor(context, R.color.color_2d354c));
    }
}
