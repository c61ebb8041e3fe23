/*
 * Binds city dining brands to rows showing an image, a name, an optional class label and an offer
 * count. The offer count is given a singular or plural translated label.
 */
package com.lantavo.en.ksa.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.CityDiningBrandEntity;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

public class CityDiningBrandAdapter extends BaseQuickAdapter<CityDiningBrandEntity.BrandEntity, BaseViewHolder> {

    /**
     * Both labels are translated once, in the constructor, and reused for every row.
     */
    private final String singularOfferLabel;
    private final String pluralOfferLabel;

    public CityDiningBrandAdapter(@Nullable List<CityDiningBrandEntity.BrandEntity> list) {
        super(R.layout.item_city_dining_brand, list);
        singularOfferLabel = MyApplication.translate("CityDining_BrandList_Offer");
        pluralOfferLabel = MyApplication.translate("CityDining_BrandList_Offers");
    }

    @Override
    protected void convert(BaseViewHolder BaseViewHolder, CityDiningBrandEntity.BrandEntity brand) {
        convertBrand(BaseViewHolder, brand);
    }

    private void convertBrand(BaseViewHolder BaseViewHolder, CityDiningBrandEntity.BrandEntity brandEntity) {
        ImageView imageView = BaseViewHolder.getView(R.id.iv_brand);
        GlideUtils.loadImage(mContext, brandEntity.getImgUrl(), imageView);
        int offers = brandEntity.getCount();
        String offerText = offers + " " + singularOfferLabel;
        // Only counts above 1 take the plural label, so 0 and 1 both read with the singular, e.g.
        // "1 Offer" but "3 Offers".
        if (offers > 1) {
            offerText = offers + " " + pluralOfferLabel;
        }

        BaseViewHolder.setText(R.id.tv_brand_name, brandEntity.getName())
                .setText(R.id.tv_clazz, brandEntity.getClazz())
                .setText(R.id.tv_offers, offerText);
        // TextUtils.isEmpty also covers null, so a missing class removes the view from the layout
        // instead of leaving a blank gap.
        BaseViewHolder.getView(R.id.tv_clazz).setVisibility(TextUtils.isEmpty(brandEntity.getClazz()) ? View.GONE : View.VISIBLE);
    }
}
