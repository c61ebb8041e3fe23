/*
 * Binds duty-free store entries to rows, showing each store's name and the terminal where it is
 * located.
 */
package com.lantavo.en.ksa.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.DufryStoreEntity;

import java.util.List;

public class DufryStoreAdapter extends BaseQuickAdapter<DufryStoreEntity.StoresListBean, BaseViewHolder> {

    public DufryStoreAdapter(List<DufryStoreEntity.StoresListBean> data) {
        super(R.layout.item_dufry_store, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DufryStoreEntity.StoresListBean item) {
        // Both fields are set on every bind, so recycled rows never keep an old store's text.
        helper.setText(R.id.tv_item_dufry_store_name, item.getStoreName())
                .setText(R.id.tv_item_dufry_store_location, item.getTerminal());
    }
}
