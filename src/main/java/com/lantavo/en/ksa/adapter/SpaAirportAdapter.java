/*
 * Binds airport rows. Each row shows the airport name, with its IATA code in parentheses when
 * there is one, and a location line built from whichever of city and country are present. A null
 * item leaves the row unbound.
 */
package com.lantavo.en.ksa.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.AirportEntity;

import java.util.List;

public class SpaAirportAdapter extends BaseQuickAdapter<AirportEntity, BaseViewHolder> {

    public SpaAirportAdapter() {
        // Starts with no data; rows are supplied to the adapter later.
        this(null);
    }

    public SpaAirportAdapter(@Nullable List<AirportEntity> data) {
        super(R.layout.item_spa_airport, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirportEntity item) {
        if (item != null) {
            String iataCode = item.getIataCode();
            // For example, name "X" with code "ABC" gives "X ( ABC )"; with no code the name shows
            // alone.
            helper.setText(R.id.tv_airport, TextUtils.isEmpty(iataCode) ? item.getName() : item.getName() + " ( " + iataCode + " )");
            TextView tv_city = helper.getView(R.id.tv_city);
            String cityName = item.getCityName();
            String countryName = item.getCountryName();
            String content;
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(cityName)){
                stringBuilder.append(cityName);
            }
            if (!TextUtils.isEmpty(countryName)) {
                // The country is appended after ", " only when a city is present and differs from
                // the country. So city "Singapore" with country "Singapore" shows the name once.
                content = stringBuilder.toString().trim();
                if (content.length() != 0) {
                    if (!content.equals(countryName)) {
                        stringBuilder.append(", ");
                        stringBuilder.append(countryName);
                    }
                }else {
                    stringBuilder.append(countryName);
                }
            }
            // The text is trimmed, so a city of only spaces with no country leaves the text empty
            // and hides the line.
            content = stringBuilder.toString().trim();
            if (!TextUtils.isEmpty(content)){
                tv_city.setVisibility(View.VISIBLE);
                tv_city.setText(content);
            }else {
                tv_city.setVisibility(View.GONE);
            }
        }
    }
}
