/*
 * Shows airport search results, mixing an empty-result hint row with airport rows. The two are
 * told apart by the item type number each entity carries. An airport row shows a section title
 * only where the title changes from the row before it, then the airport name with an optional code
 * and a city and country line below.
 */
package com.lantavo.en.ksa.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.SearchEmptyEntity;

import java.util.List;

public class AirportsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public AirportsAdapter() {
        this(null);
    }

    public AirportsAdapter(List<MultiItemEntity> data) {
        super(data);
        // 353: 空结果提示, 354: 机场结果
        addItemType(353, R.layout.item_airport_empty);
        addItemType(354, R.layout.item_airport_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each cast holds only while an entity's item type matches its class; an unregistered type
        // binds nothing.
        switch (helper.getItemViewType()) {
            case 353:
                convertEmpty(helper, (SearchEmptyEntity) item);
                break;
            case 354:
                convertAirport(helper, (AirportEntity) item);
                break;
            default:
                break;
        }
    }

    private void convertEmpty(BaseViewHolder helper, SearchEmptyEntity item) {
        helper.setText(R.id.tv_empty_hint, item.getTitle());
    }

    private void convertAirport(BaseViewHolder helper, AirportEntity item) {
        int pos = helper.getLayoutPosition();
        boolean isShowTitle = !TextUtils.isEmpty(item.getTitle());
        // Row 0 shows any non-empty title. A later row hides it when the row above is an airport
        // with the same title, e.g. two "Popular" rows show the header once.
        if (isShowTitle && pos > 0) {
            MultiItemEntity beforeEntity = getData().get(pos - 1);
            if (beforeEntity instanceof AirportEntity) {
                AirportEntity e = (AirportEntity) beforeEntity;
                String title = e.getTitle();
                isShowTitle = !item.getTitle().equals(title);
            }
        }

        StringBuilder sb = new StringBuilder(item.getName());
        // Items that AirportSearchActivity counts as special, or items with no code, show the bare
        // name; the others read like "Name ( ABC )".
        if (!AirportSearchActivity.isSpecialType(item) && !TextUtils.isEmpty(item.getIataCode()))
        {
            sb.append(" ( ").append(item.getIataCode()).append(" )");
        }

        StringBuilder sbBot = new StringBuilder();
        String city = item.getCityName();
        if(!TextUtils.isEmpty(city)) {
            sbBot.append(city);
        }
        String country = item.getCountryName();
        // City and country are joined with ", " only when both exist, e.g. "Paris, France",
        // otherwise whichever one is present.
        if(!TextUtils.isEmpty(country)) {
            if(!TextUtils.isEmpty(city)) {
                sbBot.append(", ");
            }
            sbBot.append(country);
        }
        // setGone shows the view when the flag is true, so the city line is hidden when it would
        // be empty.
        helper.setGone(R.id.tv_title, isShowTitle)
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_airport, sb.toString()) // 机场
                .setGone(R.id.tv_city, !TextUtils.isEmpty(sbBot.toString()))
                .setText(R.id.tv_city, sbBot.toString());// 城市
    }
}
