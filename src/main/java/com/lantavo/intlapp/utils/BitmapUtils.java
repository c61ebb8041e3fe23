/*
 * Decodes a bitmap either from a content uri, through the app context's ContentResolver, or from a
 * file path, depending on the API level and whether a uri is given.
 */
package com.lantavo.intlapp.utils;

import com.lantavo.intlapp.dpviews.AppContextHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

public class BitmapUtils {
    /**
     * 将uri解析成bitmap
     *
     * @param path    绝对路径 [Android10+且uri不为空时不使用]
     * @param uri     uri
     * @param options option
     * @return bitmap
     */
    public static Bitmap decodeBitmap(String path, Uri uri, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // On API 29 and above with a uri, the content is read through a read-only descriptor;
            // otherwise path is decoded, even if a uri was passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
                parcelFileDescriptor = AppContextHolder.getContext().getContentResolver().openFileDescriptor(uri, "r");
                bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
            } else {
                bitmap = BitmapFactory.decodeFile(path, options);
            }
        } catch (Exception e) {
            // Any failure yields a null bitmap; the finally block closes the descriptor whether
            // decoding succeeded or not.
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(parcelFileDescriptor);
        }
        return bitmap;
    }

    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= 17;
    }
}
