/*
 * Builds a code bitmap for one ImageView as a task submitted by DiscountView. It makes either a
 * 500×500 QR code or a 600×120 bar code from content, then posts the result to the owning view's
 * handler as a BitmapUpdateTask.
 */
package com.lantavo.en.ksa.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantavo.intlapp.utils.BarCodeUtil;
import com.lantavo.intlapp.utils.QRCodeUtil;
import com.lantavo.intlapp.utils.TaggedLogger;

class ImageLoadTask implements Runnable {
    final boolean isQrCode;
    final String content;
    final ImageView imageView;
    final DiscountView owner;

    ImageLoadTask(DiscountView owner, boolean isQrCode, String content, ImageView imageView) {
        this.owner = owner;
        this.isQrCode = isQrCode;
        this.content = content;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap;
            if (isQrCode) {
                bitmap = QRCodeUtil.createQrBitmap(content, 500, 500);
            } else {
                bitmap = BarCodeUtil.encode2(content, 600, 120);
            }
            owner.handler.post(new BitmapUpdateTask(this, bitmap));
        } catch (Exception e) {
            TaggedLogger.logWarning("DiscountView", e.getMessage());
        }
    }
}
