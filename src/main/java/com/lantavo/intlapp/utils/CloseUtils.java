/*
 * Closes each given Closeable in turn and skips nulls; an IOException from one is logged as a
 * warning, and the rest are still closed.
 */
package com.lantavo.intlapp.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and descriptors, skipping nulls and swallowing close failures.
 */
public final class CloseUtils {

    public static void closeQuietly(Closeable... closeables) {
        // A null array arrives when a caller passes (Closeable[]) null.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    LogUtils.logWarn(e.getMessage());
                }
            }
        }
    }
}
