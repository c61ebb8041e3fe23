/*
 * Binds airports to rows, showing the name with its code when one is set, and below it a city and
 * country line that is hidden when empty.
 */
package com.lantavo.en.ksa.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.AirportEntity;

import java.util.List;

public class GeteAirportsAdapter
        extends
        BaseQuickAdapter<AirportEntity, BaseViewHolder> {

    public GeteAirportsAdapter() {
        this(null);
    }

    public GeteAirportsAdapter(
            @Nullable List<AirportEntity> data) {
        super(R.layout.item_gete_airport,
                data);
    }

    @Override
    protected void convert(
            @NonNull BaseViewHolder helper,
            AirportEntity item) {
        String code = item.getIataCode();
        helper.setText(R.id.tv_airport,
                TextUtils.isEmpty(code) ? item.getName() : item.getName() + " ( " + code + " )");
        TextView tvCity = helper.getView(R.id.tv_city);

        String cityName = item.getCityName();
        String countryName = item.getCountryName();
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(cityName)) {
            sb.append(cityName);
        }

        // Country is added alone when there is no city, skipped when it equals the trimmed city,
        // and otherwise joined, e.g. "Singapore" and "Singapore" give "Singapore" while "Paris"
        // and "France" give "Paris, France".
        if (!TextUtils.isEmpty(countryName)) {
            String temp = sb.toString().trim();
            if (temp.length() == 0) {
                sb.append(countryName);
            } else if (!temp.equals(countryName)) {
                sb.append(", ").append(countryName);
            }
        }

        String cc = sb.toString().trim();
        // Trimming first means a city made only of spaces, with no country, hides the line.
        if (!TextUtils.isEmpty(cc)) {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(cc);
        } else {
            tvCity.setVisibility(View.GONE);
        }
    }
}
