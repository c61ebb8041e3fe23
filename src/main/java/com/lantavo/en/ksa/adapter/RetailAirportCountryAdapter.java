/*
 * Binds a collapsible country section: a header with the country name, its airport count and an up
 * or down arrow. Below it is a nested list of that country's airports, visible only while the
 * entity's isShowAirportList flag is set. Each bind builds a fresh RetailAirportAdapter for the
 * nested list and passes it the listener stored by setItemClickListener.
 */
package com.lantavo.en.ksa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.RetailCountryAirportEntity;

public class RetailAirportCountryAdapter extends BaseQuickAdapter<RetailCountryAirportEntity, BaseViewHolder> {

    Context context;
    OnItemClickListener itemClickListener;

    public RetailAirportCountryAdapter(Context context) {
        super(R.layout.item_retail_airport_country);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RetailCountryAirportEntity item) {
        TextView title = helper.getView(R.id.tv_item_retail_airport_country);
        // A country with three airports reads "Name (3)". getAirportEntities must return a list
        // here, since size() is called on it directly.
        title.setText(item.getCountryName() + " (" + item.getAirportEntities().size() + ")");
        boolean showAirportList = item.isShowAirportList();
        int res = showAirportList ? R.drawable.up_black_s : R.drawable.chevron_arrow_down;
        Drawable arrow = ContextCompat.getDrawable(context, res);
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrow, null);

        RecyclerView rv = helper.getView(R.id.rv_item_retail_airport_list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // The inner adapter is created anew on every bind, and the listener is attached only if
        // one was already stored at that moment.
        BaseQuickAdapter<AirportEntity, BaseViewHolder> retailAirportAdapter = new RetailAirportAdapter();
        if (null != itemClickListener) {
            retailAirportAdapter.setOnItemClickListener(itemClickListener);
        }
        rv.setAdapter(retailAirportAdapter);
        retailAirportAdapter.setNewData(item.getAirportEntities());
        rv.setVisibility(showAirportList ? View.VISIBLE : View.GONE);
    }

    /**
     * Only sections bound after this call get the listener, because the listener is handed to the
     * inner adapters when they are created in convert.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
