/*
 * Binds retail shop cards. Placeholder entries show a skeleton overlay, while real entries show an
 * image plus name, discount, kinds and terminal text.
 */
package com.lantavo.en.ksa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

public class RetailsListAdapter extends BaseQuickAdapter<HomeIndexEntity.InnerData, BaseViewHolder> {
    Context context;

    public RetailsListAdapter(Context context, @Nullable List<HomeIndexEntity.InnerData> data) {
        super(R.layout.item_retails_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeIndexEntity.InnerData item) {
        // 骨架屏
        View skeletonView = helper.getView(R.id.skeleton_retail);
        // A placeholder entry only reveals the skeleton and returns. The text and image views
        // beneath it keep whatever the recycled view last held.
        if (item.isNull()) {
            // 显示
            skeletonView.setVisibility(View.VISIBLE);
            return;
        }
        // 隐藏
        skeletonView.setVisibility(View.GONE);

        // 图片
        ImageView iv = helper.getView(R.id.iv_item_retails_img);
        String imgUrl = item.getImgUrl();
        GlideUtils.loadImageSized(context, imgUrl, iv, 222, R.drawable.retail_default);
        // 文案
        // airside/landside
        helper.setText(R.id.tv_item_retails_airside, "airside");
        // tittle
        helper.setText(R.id.tv_item_retails_title, item.getName());
        // offer
        helper.setText(R.id.tv_item_retails_offer, item.getDiscount());
        // type
        helper.setText(R.id.tv_item_retails_type, item.getKinds());
        // terminal
        helper.setText(R.id.tv_item_retails_terminal, item.getTerminal());

    }


}
