/*
 * Thin wrappers over android.util.Base64; decode throws IllegalArgumentException on input that is
 * not valid Base64 rather than returning null.
 */
package com.lantavo.intlapp.utils;

import android.util.Base64;

/**
 * Base64 for the 3DES payloads: decoding accepts line breaks, encoding writes one line.
 */
public final class Base64Util {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
