/*
 * Binds the pages of one horizontal home pager from a list of InnerData, with layout and tags
 * chosen by the pager type string. Type "0" is the looping banner. With two or more items,
 * getItemCount reports a virtual count of 3000, and getItem, getItemViewType and the click handler
 * map positions back with a modulo. Banner pages show only image, title and description. Other
 * types show name, rating, reviews, hours and an address line, and types 2, 3 and 7 add a
 * promotion tag. Page width depends on setHorizontalMargin, which must be called before the first
 * bind.
 */
package com.lantavo.en.ksa.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

public class HomePagerAdapter extends BaseQuickAdapter<HomeIndexEntity.InnerData, BaseViewHolder> {
    private String type;
    /**
     * True only for banner type "0"; virtual positions are used only when isLoopEnabled also sees
     * more than one item.
     */
    private boolean isLoop;
    private boolean isType1;
    private boolean isType2;
    private boolean isType4;
    private boolean isType7;
    private int horizontalMargin;

    public HomePagerAdapter(@Nullable List<HomeIndexEntity.InnerData> data, String type) {
        super(R.layout.item_home_pager_product, data);
        this.type = type;
        this.isLoop = "0".equals(type);
        this.isType1 = "1".equals(this.type);
        this.isType2 = "2".equals(this.type);
        this.isType4 = "4".equals(this.type);
        this.isType7 = "7".equals(this.type);
    }

    /**
     * Placeholder and error images share one mapping, except type "3", which uses a different spa
     * drawable for each.
     */
    private int getPlaceholderRes() {
        int placeholderRes;
        switch (type) {
            case "2":
            case "7":
                placeholderRes = R.drawable.default_dining;
                break;
            case "3":
                placeholderRes = R.drawable.icon_default_spa;
                break;
            case "1":
            default:
                placeholderRes = R.drawable.default_lounge;
                break;
        }
        return placeholderRes;
    }

    private int getErrorRes() {
        int errorRes;
        switch (type) {
            case "2":
            case "7":
                errorRes = R.drawable.default_dining;
                break;
            case "3":
                errorRes = R.drawable.icon_spa_detail_default;
                break;
            case "1":
            default:
                errorRes = R.drawable.default_lounge;
                break;
        }
        return errorRes;
    }

    private boolean isLoopEnabled() {
        // A single-item banner is not looped, so it shows one page instead of 3000 copies.
        return isLoop && mData.size() > 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeIndexEntity.InnerData item) {
        String imgUrl = item.getImgUrl();
        ImageView ivProduct = holder.getView(R.id.iv_product);
        // Page width is the screen width minus horizontalMargin on each side; e.g. a 1080px screen
        // with a 60px margin gives 960px pages.
        holder.itemView.getLayoutParams().width = DensityUtils.getScreenWidth(MyApplication.getInstance()) - horizontalMargin * 2;
        GlideUtils.executeLoad(new GlideUtils.ImageRequest(holder.itemView.getContext(), imgUrl, ivProduct)
                .setPlaceholderResId(getPlaceholderRes())
                .setErrorResId(getErrorRes())
        );
        ConstraintLayout tagLayout = (ConstraintLayout) holder.getView(R.id.tag_layout);
        // The tag area is visible for non-banner types other than 1 and 4; the tag logic below may
        // hide it again.
        tagLayout.setVisibility(!isLoop && !isType1 && !isType4 ? View.VISIBLE : View.GONE);

        holder.getView(R.id.tv_name).setVisibility(isLoop ? View.GONE : View.VISIBLE);
        holder.getView(R.id.rating_bar).setVisibility(isLoop ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_reviews).setVisibility(isLoop ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_biz_time).setVisibility(isLoop ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_address).setVisibility(isLoop ? View.GONE : View.VISIBLE);

        // setGone shows a view when its flag is true, so title and description appear only on
        // banner pages with non-empty text.
        holder.setGone(R.id.tv_title, isLoop && !TextUtils.isEmpty(item.getTitle()))
                .setText(R.id.tv_title, item.getTitle())
                .setGone(R.id.tv_desc, isLoop && !TextUtils.isEmpty(item.getShortDesc()))
                .setText(R.id.tv_desc, item.getShortDesc());
        if (!isLoop) {
            String id = "" + item.getId();
            String name = item.getName();
            String businessHours = item.getBusinesshours();
            String star = item.getStar();
            String reviews = item.getReviews();

            String terminalName = item.getTerminal();
            String typeName = item.getType();
            String passportId = item.getInspection();

            TextView tvName = holder.getView(R.id.tv_name);
            SmallRatingBar ratingBar = (SmallRatingBar) holder.getView(R.id.rating_bar);
            TextView tvReviews = holder.getView(R.id.tv_reviews);
            TextView tvBizTime = holder.getView(R.id.tv_biz_time);
            TextView tvAddress = holder.getView(R.id.tv_address);
            TextView tvTag = holder.getView(R.id.tv_tag);
            ImageView ivTag = holder.getView(R.id.iv_tag);
            tvName.setText(name);
            // A review count that is empty or "0" hides the reviews label.
            if (TextUtils.isEmpty(reviews) || "0".equals(reviews)) {
                tvReviews.setVisibility(View.GONE);
            } else {
                tvReviews.setVisibility(View.VISIBLE);
                tvReviews.setText(reviews);
            }
            tvBizTime.setText(businessHours);

            // Joins terminal, type and inspection with ", ", skipping empty parts; trim drops the
            // trailing space and the next step drops the trailing comma. Example: "T1", empty,
            // "P2" builds "T1, P2, " and ends as "T1, P2".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(terminalName)) {
                builder.append(terminalName);
                builder.append(", ");
            }

            if (!TextUtils.isEmpty(typeName)) {
                builder.append(typeName);
                builder.append(", ");
            }

            if (!TextUtils.isEmpty(passportId)) {
                builder.append(passportId);
                builder.append(", ");
            }
            String address = builder.toString().trim();
            if (address.endsWith(",")) {
                address = address.substring(0, address.length() - 1);
            }
            tvAddress.setText(address);
            if (isType2 || isType7) {
                String flashSupport = item.getFlashsupport();
                String couponSupport = item.getCouponsupport();
                String freeSupport = item.getFreesupport();
                String freeDiscount = item.getFreediscount();
                String flashDiscount = item.getFlashdiscount();

                // 重置标签
                if ("0".equals(flashSupport) && "0".equals(couponSupport) && "0".equals(freeSupport)) {
                    tagLayout.setVisibility(View.GONE);
                } else {
                    // Free Meal 优先级最低
                    if ("1".equals(freeSupport)) {
                        // An enabled free or flash tag with no discount text hides the text but
                        // keeps whatever background and icon were set before.
                        if (TextUtils.isEmpty(freeDiscount)) {
                            tvTag.setVisibility(View.GONE);
                        } else {
                            tagLayout.setBackgroundResource(R.drawable.corner_item_tag_discount);
                            tvTag.setVisibility(View.VISIBLE);
                            tvTag.setText(freeDiscount);
                            ivTag.setImageResource(R.drawable.icon_dining_discount);
                        }
                    }

                    // 显示Coupon标签优先级其次
                    if ("1".equals(couponSupport)) {
                        tagLayout.setBackgroundResource(R.drawable.corner_item_tag_coupon);
                        tvTag.setVisibility(View.VISIBLE);
                        // The coupon tag shows its icon with empty text.
                        tvTag.setText("");
                        ivTag.setImageResource(R.drawable.icon_dining_coupon);
                    }

                    // 显示Flash标签优先级最高
                    if ("1".equals(flashSupport)) {
                        if (TextUtils.isEmpty(flashDiscount)) {
                            tvTag.setVisibility(View.GONE);
                        } else {
                            tagLayout.setBackgroundResource(R.drawable.corner_item_tag_fastpay);
                            tvTag.setVisibility(View.VISIBLE);
                            tvTag.setText(flashDiscount);
                            ivTag.setImageResource(R.drawable.icon_dining_fastpay);
                        }
                    }
                }
            } else if ("3".equals(type)) {
                String discountSupport = item.getVoucher();
                String discount = item.getDiscount();
                // Type "3" shows only background and icon: discount "1" picks the general discount
                // style, anything else the spa style.
                tvTag.setVisibility(View.GONE);

                if ("1".equals(discount)) {
                    tagLayout.setBackgroundResource(R.drawable.corner_item_tag_discount);
                    ivTag.setImageResource(R.drawable.icon_dining_discount);
                } else {
                    tagLayout.setBackgroundResource(R.drawable.corner_item_tag_spadiscount);
                    ivTag.setImageResource(R.drawable.icon_dining_spa_discount);
                }
            }

            try {
                // A missing or non-numeric star value throws and is caught, leaving the rating bar
                // at its previous value.
                ratingBar.setRating(Integer.valueOf(star));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In loop mode the layout position is folded back into the data, e.g. position 1503 with 5
        // items reports item 3. The header count is then subtracted.
        ViewClickHookProxy.hookSetOnClickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    int position = holder.getLayoutPosition();
                    position = isLoop ? position % mData.size() : position;
                    getOnItemClickListener().onItemClick(HomePagerAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (isLoopEnabled()) {
            // Pads the data rows to 3000; e.g. 5 items gives 5 + 2995. Any header or footer rows
            // counted by the base class come on top.
            itemCount += 3000 - mData.size();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every virtual position maps to a real item, e.g. 1502 with 5 items reads item 2.
        position = isLoopEnabled() ? position % mData.size() : position;
        return super.getItemViewType(position);
    }

    @Nullable
    @Override
    public HomeIndexEntity.InnerData getItem(int position) {
        position = isLoopEnabled() ? position % mData.size() : position;
        return super.getItem(position);
    }

    /**
     * 返回当前滑动列表类型
     */
    public String getType() {
        return type;
    }

    /**
     * 设置每页水平边距
     */
    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }
}
