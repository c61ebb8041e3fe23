/*
 * Binds each limousine provider row: content and description text, a book-a-ride button label
 * fetched by translation key, and background and logo images loaded through GlideUtils.
 */
package com.lantavo.en.ksa.adapter;

import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.ProvidersEntity;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

public class LimousineProvidersAdapter extends BaseQuickAdapter<ProvidersEntity.ListBean, BaseViewHolder> {

    public LimousineProvidersAdapter(@Nullable List<ProvidersEntity.ListBean> data) {
        super(R.layout.item_limousine_providers, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProvidersEntity.ListBean item) {
        ImageView ivLogo = holder.getView(R.id.iv_logo);
        ImageView ivBrand = holder.getView(R.id.iv_brand);
        Button btnBook = holder.getView(R.id.btn_book);
        // The label is set on every bind from MyApplication.translate rather than taken from the
        // layout.
        btnBook.setText(MyApplication.translate("TransportationList_BookARide"));
        holder.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_desc, item.getDesc());

        GlideUtils.loadImage(mContext, item.getBgImg(), ivLogo);
        GlideUtils.loadImage(mContext, item.getLogoImg(), ivBrand);
    }
}
