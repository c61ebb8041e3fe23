package com.lantavo.intlapp.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils2 {
    /**
     * Returns an empty string for null or empty text, and also when the algorithm is not
     * available.
     */
    private static String hash(final String text, final String hashingAlgorithm) {
        String hash = "";
        if (!TextUtils.isEmpty(text)) {
            try {
                MessageDigest digest = MessageDigest.getInstance(hashingAlgorithm);
                // Bytes are taken as UTF-8, so the result does not depend on the device's default
                // charset.
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                digest.update(bytes, 0, bytes.length);
                bytes = digest.digest();
                StringBuilder sb = new StringBuilder();
                for (byte aByte : bytes) {
                    // Masking with 0xFF drops the sign so each byte maps to 0 to 255, and a single
                    // digit is padded, for example 5 becomes "05"; output is lower-case without
                    // separators.
                    String s = Integer.toHexString(0xFF & aByte);
                    if (s.length() == 1)
                        sb.append('0');
                    sb.append(s);
                }
                hash = sb.toString();
            } catch (NoSuchAlgorithmException exp) {
                TaggedLogger.logFailure("Hash", exp.getMessage());
            }
        }
        return hash;
    }

    public static String sha256(String text) {
        return hash(text, "SHA-256");
    }
}
