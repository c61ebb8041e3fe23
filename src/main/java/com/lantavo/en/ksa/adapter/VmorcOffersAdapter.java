/*
 * Binds offer cards, one per VmorcDetailsEntity.DataBean, each showing the merchant name, the
 * offer title and a picture loaded through GlideUtils.
 */
package com.lantavo.en.ksa.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.VmorcDetailsEntity;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

public class VmorcOffersAdapter extends BaseQuickAdapter<VmorcDetailsEntity.DataBean, BaseViewHolder> {

    public VmorcOffersAdapter() {
        // Starts with no data; offers are supplied to the adapter later.
        this(null);
    }

    public VmorcOffersAdapter(@Nullable List<VmorcDetailsEntity.DataBean> data) {
        super(R.layout.item_offers, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VmorcDetailsEntity.DataBean item) {
        helper.setText(R.id.tv_merchant, item.getMerchant())
                .setText(R.id.tv_offer, item.getTitle());
        ImageView ivOffer = helper.getView(R.id.iv_offer);
        GlideUtils.loadImage(mContext, item.getPic(), ivOffer);
    }
}
