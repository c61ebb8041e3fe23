/*
 * Runs on DiscountView's handler and puts a generated bitmap into its ImageView; bar codes are
 * stretched with FIT_XY, while QR codes keep the view's existing scale type.
 */
package com.lantavo.en.ksa.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapUpdateTask implements Runnable {
    final ImageLoadTask loader;
    final Bitmap bitmap;

    BitmapUpdateTask(ImageLoadTask loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!loader.isQrCode) {
            loader.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        loader.imageView.setImageBitmap(bitmap);
    }
}
