/*
 * Binds city dining locations to single-line rows, putting each item's location text into
 * tv_location of item_city_dining_location.
 */
package com.lantavo.en.ksa.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.CityDiningLocationEntity;

import java.util.List;

public class CityDiningLocationAdapter extends BaseQuickAdapter<CityDiningLocationEntity.Location, BaseViewHolder> {

    public CityDiningLocationAdapter(@Nullable List<CityDiningLocationEntity.Location> list) {
        super(R.layout.item_city_dining_location, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityDiningLocationEntity.Location item) {
        // Setting the text on every bind overwrites whatever a recycled row showed before.
        helper.setText(R.id.tv_location, item.getLocation());
    }
}
