/*
 * Renders a list of filter option strings in a caller-supplied layout, marking one row as chosen
 * with a check icon and bold text.
 */
package com.lantavo.en.ksa.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;

import java.util.List;

public class FilterSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds a layout position; as an int field it starts at 0, so the first row shows as chosen
     * until it is set.
     */
    private int selectedPosition;

    public FilterSelectAdapter(int layoutResId, @Nullable  List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert( BaseViewHolder helper, String item) {
        TextView tvTitle = helper.getView(R.id.tv_item_filter_title);
        tvTitle.setText(item);

        boolean isChecked = helper.getLayoutPosition() == selectedPosition;
        // setVisible keeps the icon's space when hidden, so row text does not shift between
        // states.
        helper.setVisible(R.id.iv_item_filter_select, isChecked);
        tvTitle.getPaint().setFakeBoldText(isChecked);
    }

    public void setSelectedPosition(int position) {
        // Stores the index only; rows show the change the next time they are bound.
        selectedPosition = position;
    }
}
