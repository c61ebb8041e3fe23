/*
 * Binds one spa card per SpaEntity.Spa in a BaseQuickAdapter list. convert fills in the name,
 * hours, terminal and inspection text, and shows the review count only when there is one. It also
 * toggles the discount and voucher tags, loads the picture with Glide and sets the star rating.
 */
package com.lantavo.en.ksa.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.SpaEntity;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;

import java.util.List;

public class SpaAdapter extends BaseQuickAdapter<SpaEntity.Spa, BaseViewHolder> {


    public SpaAdapter(@Nullable List<SpaEntity.Spa> data) {
        super(R.layout.item_spa, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, SpaEntity.Spa item) {
        TextView tv_rate = helper.getView(R.id.tv_review_num);
        // Empty or null review text hides the count instead of leaving a blank label.
        if (TextUtils.isEmpty(item.getReviews())){
            tv_rate.setVisibility(View.GONE);
        }else {
            tv_rate.setVisibility(View.VISIBLE);
            tv_rate.setText(item.getReviews());
        }
        TextView tv_spa_discount = helper.getView(R.id.tv_spa_discount);
        TextView tv_spa_voucher = helper.getView(R.id.tv_spa_voucher);
        LinearLayout ll_disvou_layout = helper.getView(R.id.ll_spa_disvou_layout);
        // Tag labels come from MyApplication.translate, so they follow the app's language.
        tv_spa_discount.setText(MyApplication.translate("ProductList_tag_Discount"));
        tv_spa_voucher.setText(MyApplication.translate("ProductList_tag_Voucher"));

        String discount = item.getDiscount();
        // Only a value of exactly "0" hides a tag; any other value, including null or empty, shows
        // it.
        tv_spa_discount.setVisibility("0".equals(discount)?View.GONE:View.VISIBLE);
        String voucher = item.getVoucher();
        tv_spa_voucher.setVisibility("0".equals(voucher)?View.GONE:View.VISIBLE);
        // The shared tag row hides only when both values are "0". For example, discount "0" with
        // voucher "5" keeps the row showing just the voucher tag.
        if ("0".equals(voucher) && "0".equals(discount)) {
            ll_disvou_layout.setVisibility(View.GONE);
        }else {
            ll_disvou_layout.setVisibility(View.VISIBLE);
        }

        String terminal = item.getTerminal();
        helper
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_business_hours, item.getBusinesshours())
                .setText(R.id.tv_location, terminal)
                .setText(R.id.tv_inspection, item.getInspection())

        ;
        //图片
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // The placeholder shows while the image loads, and the error drawable shows if loading
        // fails.
        Glide.with(mContext).load(item.getImgUrl())
                .centerCrop()
                .placeholder(R.drawable.icon_default_spa)
                .error(R.drawable.icon_spa_detail_default)
                .into(iv_icon);
        //评论星级
        SmallRatingBar rating_bar = helper.getView(R.id.rating_bar);
        String star = item.getStar();
        // A star value that is not a whole number, such as "4.5" or null, throws here. The
        // exception is caught and the bar keeps whatever rating it already had.
        try {
            rating_bar.setRating(Integer.parseInt(star));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
