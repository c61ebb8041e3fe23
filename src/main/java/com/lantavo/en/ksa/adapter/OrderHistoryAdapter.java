/*
 * Binds each historical order row with a status label, a title, a list of label/value detail rows
 * built at bind time, and a header strip tinted with the order's own colour. convert fills the
 * fixed views and calls addDetailRows, which rebuilds the detail container from scratch on every
 * bind. Because of that rebuild, a recycled row never keeps detail rows from the order it showed
 * before.
 */
package com.lantavo.en.ksa.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.HistoryOrderEntity;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.CollectionUtils;

import java.util.List;

public class OrderHistoryAdapter extends BaseQuickAdapter<HistoryOrderEntity.ListBean, BaseViewHolder> {
    public OrderHistoryAdapter() {
        this(null);
    }

    public OrderHistoryAdapter(@Nullable List<HistoryOrderEntity.ListBean> data) {
        super(R.layout.item_order_history, data);
    }

    /**
     * Inflates one key/value row per non-null detail entry into the container. The container is
     * emptied first, so a null or empty list leaves it blank instead of showing the previous
     * order's rows.
     */
    private void addDetailRows(HistoryOrderEntity.ListBean item,
                               List<HistoryOrderEntity.ListBean.CommonBean> detailItems,
                               LinearLayout container) {
        // clear
        container.removeAllViews();
        if (CollectionUtils.isEmpty(detailItems)) {
            return;
        }
        int marginY = ViewUtils.dpToPx(mContext, 14f);
        for (int index = 0; index < detailItems.size(); index++) {
            HistoryOrderEntity.ListBean.CommonBean detailItem = detailItems.get(index);
            if (detailItem == null) {
                continue;
            }
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_order_vertical, container, false);

            // Only rows after the first get the 14dp top gap. The test uses the list index, so a
            // skipped null entry still counts toward it.
            if (index > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                layoutParams.topMargin = marginY;
                itemView.setLayoutParams(layoutParams);
            }

            TextView tvKey = itemView.findViewById(R.id.tv_key);
            TextView tvValue = itemView.findViewById(R.id.tv_value);

            tvKey.setText(detailItem.getLabel());
            tvValue.setText(detailItem.getValue());

            container.addView(itemView);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryOrderEntity.ListBean item) {
        LinearLayout llData = helper.getView(R.id.ll_data);

        addDetailRows(item, item.getOrderDetails(), llData);

        // order status
        helper.setText(R.id.tv_status, item.getStatus());

        helper.setText(R.id.tv_type, item.getTitle());

        View view = helper.getView(R.id.view_order_header);
        // mutate() gives this view its own drawable state, so tinting one header does not recolour
        // other views that share the same background drawable.
        GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
        try {
            // A hash is prepended to the bar colour, so a value such as "FF6600" is parsed as
            // "#FF6600". Text that Color.parseColor cannot read is caught, and the header then
            // keeps the colour it already had.
            drawable.setColor(Color.parseColor("#" + item.getBarColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
