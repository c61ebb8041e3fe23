/*
 * Holds the banner page's ImageView, found by the iv_banner id, and on each updateUI passes it
 * with that page's data to the abstract bindImage, leaving image loading to subclasses.
 */
package com.lantavo.en.ksa.ui.banner;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lantavo.en.ksa.R;

public abstract class BannerViewHolder<T> extends Holder<T> {

    private ImageView imageView;

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(T data) {
        bindImage(imageView, data);
    }

    public abstract void bindImage(ImageView imageView, T data);
}
