/*
 * Binds each dining brand offer to a row, loading its image URL into iv_offer through GlideUtils
 * and putting its name in tv_offer.
 */
package com.lantavo.en.ksa.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.CityDiningBrandDetailEntity;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

public class BrandOfferAdapter extends BaseQuickAdapter<CityDiningBrandDetailEntity.OfferBean, BaseViewHolder> {

    public BrandOfferAdapter(@Nullable List<CityDiningBrandDetailEntity.OfferBean> list) {
        super(R.layout.item_brand_offer, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityDiningBrandDetailEntity.OfferBean item) {
        ImageView imageView = helper.getView(R.id.iv_offer);
        // mContext is the adapter's context, used so Glide loads the image for the row's screen.
        GlideUtils.loadImage(mContext, item.getImgUrl(), imageView);

        helper.setText(R.id.tv_offer, item.getName());
    }
}
