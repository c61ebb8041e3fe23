/*
 * Binds Google Places autocomplete predictions to rows, showing the primary text as the name and
 * the full text as the address line.
 */
package com.lantavo.en.ksa.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

public class GoogleAddressAdapter extends BaseQuickAdapter<AutocompletePrediction, BaseViewHolder> {

    public GoogleAddressAdapter() {
        this(null);
    }

    public GoogleAddressAdapter(@Nullable List<AutocompletePrediction> data) {
        super(R.layout.item_google_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AutocompletePrediction item) {
        // A null style asks Places for plain text without spans; the address view is hidden when
        // the full text is empty.
        helper.setText(R.id.tv_name, item.getPrimaryText(null).toString())
                .setText(R.id.tv_address, item.getFullText(null).toString())
                .setGone(R.id.tv_address, !TextUtils.isEmpty(item.getFullText(null)));
    }
}
