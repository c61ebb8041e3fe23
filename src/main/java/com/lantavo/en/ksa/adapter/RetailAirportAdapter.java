/*
 * Binds one airport row: the airport name, followed by its IATA code in parentheses when one is
 * present, and a second line with the city and country.
 */
package com.lantavo.en.ksa.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.AirportEntity;

public class RetailAirportAdapter extends BaseQuickAdapter<AirportEntity, BaseViewHolder> {
    public RetailAirportAdapter() {
        super(R.layout.item_retail_airport);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirportEntity item) {
        StringBuilder mCityCountryBuilder = new StringBuilder();
        // The city is followed by ", " whenever it is non-empty. "Paris" with "France" gives
        // "Paris, France", and "Paris" with no country gives "Paris, ".
        if (!TextUtils.isEmpty(item.getCityName())) {
            mCityCountryBuilder.append(item.getCityName() + ", ");
        }
        if (!TextUtils.isEmpty(item.getCountryName())) {
            mCityCountryBuilder.append(item.getCountryName());
        }
        SpannableStringBuilder mAirportNameBuilder = new SpannableStringBuilder(item.getName());
        if (!TextUtils.isEmpty(item.getIataCode())) {
            mAirportNameBuilder.append(" (" + item.getIataCode() + ")");
        }
        helper.setText(R.id.tv_item_retail_airport_name, mAirportNameBuilder)
                .setText(R.id.tv_item_retail_airport_countrycity, mCityCountryBuilder);
    }


}
