/*
 * Shows search results as a mixed list of an empty-result hint and product rows, using two view
 * types registered in the constructor. convert matches those types and casts each item to its
 * entity class. Product rows carry a group title that appears only at the start of each run of
 * equal titles, found by comparing with the item just above.
 */
package com.lantavo.en.ksa.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.ProductListEntity;
import com.lantavo.en.ksa.net.entity.SearchEmptyEntity;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

/**
 * 精选产品列表适配器
 */
public class ProductSearchAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    // 默认图片
    private int defaultImageRes;

    public ProductSearchAdapter(String type) {
        this(null, type);
    }

    public ProductSearchAdapter(List<MultiItemEntity> data, String type) {
        super(data);
        // 空提示
        addItemType(353, R.layout.item_search_empty);
        // 精选产品
        addItemType(354, R.layout.item_product_result);
        // 默认图片
        defaultImageRes = "2".equals(type) ? R.drawable.default_dining : R.drawable.default_lounge;
    }

    private void bindEmpty(BaseViewHolder helper, SearchEmptyEntity item) {
        helper.setText(R.id.tv_empty_hint, item.getTitle());
    }

    private void bindProduct(BaseViewHolder helper, ProductListEntity.ProductEntity item) {
        // Each title is compared with the previous adapter item's title. With titles A, A, B at
        // positions 0 to 2, the title shows at 0 and 2 and is hidden at 1. A non-empty title also
        // shows at position 0, or when the item above is not a product.
        int position = helper.getLayoutPosition();
        boolean showTitle = !TextUtils.isEmpty(item.getTitle());
        if (showTitle && position > 0) {
            MultiItemEntity preData = getData().get(position - 1);
            if (preData instanceof ProductListEntity.ProductEntity) {
                String title = ((ProductListEntity.ProductEntity) preData).getTitle();
                showTitle = !item.getTitle().equals(title);
            }
        }
        // 标题
        helper.setGone(R.id.tv_title, showTitle).setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_product, item.getName());
        // 图片
        GlideUtils.loadImageWithPlaceholder(mContext, item.getImgUrl(), (ImageView) helper.getView(R.id.iv_product), defaultImageRes);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each case casts to the entity class that goes with that view type; any other type binds
        // nothing.
        switch (helper.getItemViewType()) {
            case 353:
                bindEmpty(helper, (SearchEmptyEntity) item);
                break;

            case 354:
                bindProduct(helper, (ProductListEntity.ProductEntity) item);
                break;

        }
    }
}
