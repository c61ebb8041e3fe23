/*
 * Encodes text as a Code 128 bit matrix of the requested size with zxing's MultiFormatWriter and
 * turns it into a bitmap through QRCodeUtil.toBitmap; encoding failures reach the caller as
 * WriterException.
 */
package com.lantavo.intlapp.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

/**
 * Draws Code 128 bar codes as black-on-white bitmaps with zxing.
 */
public final class BarCodeUtil {

    public static Bitmap encode2(String content, int width, int height) throws WriterException {
        return QRCodeUtil.toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height));
    }
}
