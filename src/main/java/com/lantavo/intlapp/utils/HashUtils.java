/*
 * Turns a string or a file's contents into a lowercase hex digest: MD5 and SHA-256 for strings,
 * SHA-1 for files. Each call builds its own MessageDigest, so no state is shared. Algorithm and
 * read failures are logged and reported as an empty string (md5, sha256) or null (sha1) instead of
 * being thrown.
 */
package com.lantavo.intlapp.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5/sha1计算
 */
public class HashUtils {

    /**
     * input must not be null, because getBytes is called on it unchecked. The result is 32 hex
     * characters.
     */
    public static String md5(String input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(input.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            com.orhanobut.logger.Logger.e(e.getMessage());
        }
        if (md == null) {
            return "";
        }
        byte[] bytes = md.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking maps a signed byte to 0..255, e.g. -1 becomes 255 and prints as ff. A value
            // below 16 such as 0x0a prints as a single a and gets a leading 0, so each byte gives
            // two characters.
            int temp = b & 0xff;
            if (Integer.toHexString(temp).length() == 1) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(temp));
        }
        return sb.toString();
    }

    /**
     * 计算文件的 SHA-1
     *
     * @param file 文件
     * @return 文件 SHA-1 值
     */
    public static String sha1(final File file) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // Reads in 10 MB chunks; the loop ends when read returns -1 at end of file.
            byte[] buffer = new byte[1024 * 1024 * 10];
            int len;
            while ((len = is.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }

            // Fill to 40 chars
            String sha1 = new BigInteger(1, messageDigest.digest()).toString(16);
            int toFill = 40 - sha1.length();
            if (toFill > 0) {
                for (int i = 0; i < toFill; ++i) {
                    sha1 = "0" + sha1;
                }
            }

            return sha1;

        } catch (IOException | NoSuchAlgorithmException e) {
            com.orhanobut.logger.Logger.e(e.getMessage());

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    com.orhanobut.logger.Logger.e(e.getMessage());
                }
            }
        }

        return null;
    }

    private static String hash(final String text, final String hashingAlgorithm) {
        String hash = "";
        // Null or empty text is not hashed and yields an empty string, as does an unknown
        // algorithm name.
        if (!TextUtils.isEmpty(text)) {
            try {
                MessageDigest digest = MessageDigest.getInstance(hashingAlgorithm);
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                digest.update(bytes, 0, bytes.length);
                bytes = digest.digest();
                StringBuilder sb = new StringBuilder();
                for (byte aByte : bytes) {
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
