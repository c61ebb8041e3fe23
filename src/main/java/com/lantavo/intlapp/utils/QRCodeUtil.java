/*
 * Builds a QR bit matrix with zxing's QRCodeWriter using UTF-8 and a one-module quiet zone, and
 * converts any BitMatrix to an ARGB bitmap with set bits drawn black; BarCodeUtil reuses that
 * conversion.
 */
package com.lantavo.intlapp.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes (UTF-8, one-module margin) as black-on-white bitmaps with zxing.
 */
public final class QRCodeUtil {

    public static Bitmap createQrBitmap(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Sets the byte encoding so that text outside ISO-8859-1, such as Arabic, is encoded as
        // UTF-8.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints));
    }

    /**
     * Shows a 500 x 500 code; empty content or a failure leaves the image as it is.
     */
    public static void showQrCode(String content, ImageView imageView) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            imageView.setImageBitmap(createQrBitmap(content, 500, 500));
        } catch (Exception e) {
            LogUtils.logError("qr code failed: " + e.getMessage());
        }
    }

    static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major: pixel (x, y) sits at y * width + x; e.g. x 1, y 2 in a 3-wide matrix is index
        // 7.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because pixels holds the rows one after another with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
