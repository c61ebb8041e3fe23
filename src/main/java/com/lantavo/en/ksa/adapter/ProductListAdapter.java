/*
 * Binds airport-lounge or dining product rows; the kind is fixed when the adapter is made. Type
 * "1" picks the lounge layout and bindLounge, and any other value picks the dining layout and
 * bindDining. Both binders load an image with a placeholder and show the name, a whole-number star
 * rating from parseStar and a review count. They also show the terminal and a location joined from
 * inspection and boarding-gate text. The dining binder adds the food style and a free-discount
 * tag.
 */
package com.lantavo.en.ksa.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.ProductListEntity;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

public class ProductListAdapter extends BaseQuickAdapter<ProductListEntity.ProductEntity, BaseViewHolder> {

    //1 机场休息室 其他为dining

    private String type;

    public ProductListAdapter(String type) {
        this(type, null);
    }

    /**
     * The layout is chosen here from type and cannot change later. convert repeats the same "1"
     * test so that each binder only looks up view ids that exist in the inflated layout.
     */
    public ProductListAdapter(String type, @Nullable List<ProductListEntity.ProductEntity> data) {
        super("1".equals(type) ? R.layout.item_network_lounge : R.layout.item_network_dining, data);
        this.type = type;
    }

    /**
     * Parses the star text as a float after trimming and truncates it. For example, "4.8" gives 4
     * and " 3 " gives 3, while null, empty or unparseable text gives 0.
     */
    public static int parseStar(String star) {
        if (TextUtils.isEmpty(star)) {
            return 0;
        }
        try {
            return (int) Float.parseFloat(star.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void bindLounge(BaseViewHolder helper, ProductListEntity.ProductEntity item) {
        // 图片
        ImageView imgLounge = helper.getView(R.id.img_lounge);
        GlideUtils.loadImageWithPlaceholder(mContext, item.getImgUrl(), imgLounge, R.drawable.default_lounge);
        // 机场休息室名称
        String name = item.getName();
        helper.setText(R.id.txt_name, name);
        // 评分
        String star = item.getStar();
        SmallRatingBar ratingbar_Dining = helper.getView(R.id.ratingbar_Lounge);
        // The star value is read as a number; null, empty or unreadable text shows as 0 and
        // decimal text is truncated to a whole star.
        ratingbar_Dining.setRating(parseStar(star));
        ratingbar_Dining.setVisibility(View.VISIBLE);
        // 评论  reviews
        String reviews = item.getReviews();
        TextView txt_review_num = helper.getView(R.id.txt_review_num);
        // Only the exact text "0" hides the count. Any other value, including null or empty text,
        // leaves the view visible and is set as it is.
        if ("0".equals(reviews)) {
            txt_review_num.setVisibility(View.GONE);
        } else {
            txt_review_num.setVisibility(View.VISIBLE);
            txt_review_num.setText(reviews);
        }
        //营业时间businesshours
        helper.setText(R.id.txt_time, item.getBusinesshours());
        // 航站楼
        helper.setText(R.id.txt_terminal, item.getTerminal());
        // 位置
        String inspection = item.getInspection();// 安检
        String boardinggate = item.getBoardinggate();// 登机口
        // A missing boarding gate becomes empty text, so the join below ends in a comma that is
        // then stripped.
        if (boardinggate == null) {
            boardinggate = "";
        }
        StringBuffer appen = new StringBuffer();
        appen.append(inspection).append(",").append(boardinggate);
        String location = appen.toString();
        // The parts are joined with a comma, then one leading and one trailing comma are removed,
        // so an empty side drops out. For example, inspection "Security A" with an empty gate
        // gives "Security A," and then "Security A".
        if (location.startsWith(",")) {
            location = location.substring(1);
        }
        if (location.endsWith(",")) {
            location = location.substring(0, location.length() - 1);
        }
        helper.setText(R.id.txt_location, location);
    }

    private void bindDining(BaseViewHolder helper, ProductListEntity.ProductEntity item) {
        // 图片
        ImageView imgLounge = helper.getView(R.id.img_dining);
        GlideUtils.loadImageSized(mContext, item.getImgUrl(), imgLounge, 111, R.drawable.default_dining);
        // dining 名称
        helper.setText(R.id.txt_name, item.getName());
        // 评分
        String star = item.getStar();
        SmallRatingBar ratingbar_Dining = helper.getView(R.id.ratingbar_Dining);
        ratingbar_Dining.setVisibility(View.VISIBLE);
        ratingbar_Dining.setRating(parseStar(star));
        // 评论  reviews
        String reviews = item.getReviews();
        TextView txt_review_num = helper.getView(R.id.txt_review_num);
        if ("0".equals(reviews)) {
            txt_review_num.setVisibility(View.GONE);
        } else {
            txt_review_num.setVisibility(View.VISIBLE);
            txt_review_num.setText(reviews);
        }
        //dining 食物风格 class
        helper.setText(R.id.txt_food_style, item.getClazz());
        // 航站楼
        helper.setText(R.id.txt_terminal, item.getTerminal());
        // 位置
        String inspection = item.getInspection();// 安检
        String boardinggate = item.getBoardinggate();// 登机口
        // This is the same comma join and trimming as the lounge binder, except that a null
        // boarding gate is not replaced with empty text first.
        StringBuffer appen = new StringBuffer();
        appen.append(inspection).append(",").append(boardinggate);
        String location = appen.toString();
        if (location.startsWith(",")) {
            location = location.substring(1);
        }
        if (location.endsWith(",")) {
            location = location.substring(0, location.length() - 1);
        }
        helper.setText(R.id.txt_location, location);
        // flashsupport  flash打折  flashdiscount
        // 专属优惠礼券 couponsupport
        // freesupport  免费   freediscount
        String freesupport = item.getFreesupport();
        String flashsupport = item.getFlashsupport();
        String couponsupport = item.getCouponsupport();
        String flashdiscount = item.getFlashdiscount();
        String freediscount = item.getFreediscount();
        // ll_Type 标签type
        TextView txt_Discount = helper.getView(R.id.txt_Discount);
        LinearLayout ll_Type = helper.getView(R.id.ll_Type);
        // The tag container is cleared on each bind and nothing is added back, so it stays empty
        // on every row.
        ll_Type.removeAllViews();
        // The first clause can only fail when all three flags are "0", and freesupport "1" already
        // rules that out. So the tag shows exactly when freesupport is "1" and freediscount is
        // non-empty. For example, freesupport "1" with freediscount "20% off" shows the tag, while
        // freesupport "0" hides it.
        if (!("0".equals(flashsupport) && "0".equals(couponsupport) && "0".equals(freesupport)) && "1".equals(freesupport) && !TextUtils.isEmpty(freediscount)) {
            txt_Discount.setVisibility(View.VISIBLE);
            txt_Discount.setBackgroundResource(R.drawable.corner_item_tag_discount);
            txt_Discount.setText(freediscount);
        } else {
            txt_Discount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListEntity.ProductEntity item) {
        if ("1".equals(type)) {
            bindLounge(helper, item);
        } else {
            bindDining(helper, item);
        }
    }
}
