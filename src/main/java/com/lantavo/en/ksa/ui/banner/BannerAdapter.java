/*
 * Gives the banner carousel the item_banner layout and creates holders that pass image binding
 * back to this adapter's bindImage, so a subclass only decides how one data item fills the
 * ImageView.
 */
package com.lantavo.en.ksa.ui.banner;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lantavo.en.ksa.R;

public abstract class BannerAdapter<T> implements CBViewHolderCreator {
    /**
     * 创建item图片view的xml,返回 layout 资源 id
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_banner;
    }

    @Override
    public Holder createHolder(View itemView) {
        // The anonymous holder keeps a reference to this adapter, which is how its bindImage
        // reaches the subclass code.
        return new BannerViewHolder<T>(itemView) {
            @Override
            public void bindImage(ImageView imageView, T data) {
                BannerAdapter.this.bindImage(imageView, data);
            }
        };
    }

    public abstract void bindImage(ImageView imageView, T data);
}
