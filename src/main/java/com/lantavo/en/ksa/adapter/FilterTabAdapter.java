/*
 * Binds filter tabs, each showing its title, the text of its currently chosen option and an icon
 * picked by the tab's type.
 */
package com.lantavo.en.ksa.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.FilterBean;

import java.util.List;

public class FilterTabAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {

    public FilterTabAdapter(@Nullable  List<FilterBean> data) {
        super(R.layout.view_filter_tab, data);
    }

    @Override
    protected void convert( BaseViewHolder helper, FilterBean item) {
        helper.setText(R.id.tv_filter_title, item.getTitle());
        // getSelectPostition must be a valid index into getSelectTitle, or the list lookup throws.
        helper.setText(R.id.tv_filter_select, item.getSelectTitle().get(item.getSelectPostition()));
        ((ImageView) helper.getView(R.id.iv_filter_img)).setImageResource(item.getType() == 1
                ? R.drawable.icon_filter : R.drawable.icon_gate);
    }
}
