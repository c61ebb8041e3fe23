/*
 * Binds airport search results stored as string maps. Each row shows the airport name with its
 * IATA code, plus a city/country line that hides when both are empty. Exceptions during binding
 * are logged through TaggedLogger.
 */
package com.lantavo.en.ksa.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.util.HashMap;

public class SearchAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

    protected SearchAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        try {
            if (item == null) {
                return;
            }
            String iataCode = item.get("iataCode");
            String airportName;
            // With an IATA code, the name reads like "Name ( ABC )", with spaces inside the
            // parentheses. Without a code, the bare name is used, and a missing "name" key yields
            // null.
            if (TextUtils.isEmpty(iataCode)) {
                airportName = item.get("name");
            } else {
                airportName = item.get("name") + " ( " + iataCode + " )";
            }
            helper.setText(R.id.tv_airport, airportName);
            TextView tvCity = helper.getView(R.id.tv_city);
            String countryName = "";
            String cityName = "";

            if (item.containsKey("cityName")) {
                cityName = item.get("cityName");
            }
            if (item.containsKey("countryName")) {
                countryName = item.get("countryName");
            }

            StringBuffer sBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(cityName)) {
                sBuffer.append(cityName);
            }
            // The country is added after ", " unless it equals the trimmed city. "Singapore" with
            // "Singapore" gives "Singapore", "Paris" with "France" gives "Paris, France", and with
            // no city the country stands alone.
            if (!TextUtils.isEmpty(countryName)) {
                String cityName1 = sBuffer.toString().trim();
                if (cityName1.length() != 0) {
                    if (!cityName1.equals(countryName)) {
                        sBuffer.append(", ").append(countryName);
                    }
                } else {
                    sBuffer.append(countryName);
                }
            }
            String airportCity = sBuffer.toString().trim();
            if (!TextUtils.isEmpty(airportCity)) {
                tvCity.setVisibility(View.VISIBLE);
                tvCity.setText(airportCity);
            } else {
                tvCity.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            TaggedLogger.logForObject(this, e.getMessage());
        }
    }

}
