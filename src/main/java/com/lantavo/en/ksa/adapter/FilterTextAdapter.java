/*
 * Binds each String of the list to tv_filter_text in the item_filter_text row layout, one row per
 * item.
 */
package com.lantavo.en.ksa.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;

import java.util.List;

/**
 * One line of text per row, for the sort and gate choices.
 */
public class FilterTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FilterTextAdapter(@Nullable List<String> data) {
        super(R.layout.item_filter_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The text is set on every bind, so a recycled row always shows its current item.
        helper.setText(R.id.tv_filter_text, item);
    }
}
