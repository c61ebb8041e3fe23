/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64. Both directions derive the key from MMKVManager.getIdentifier() and use
 * the same IV, so text decrypts only with the identifier that encrypted it. The object helpers add
 * fastjson conversion and turn every failure into a logged null.
 */
package com.lantavo.intlapp.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.intlapp.exception.DecodeException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import app.storage.MMKVManager;

public class TripleDesCrypto {

    // 数据加密使用的字符集
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    public static String decrypt(String str) throws DecodeException {
        try {
            // DESedeKeySpec takes the first 24 bytes of the identifier and throws
            // InvalidKeyException when there are fewer. getBytes() uses the platform default
            // charset.
            DESedeKeySpec dks = new DESedeKeySpec(MMKVManager.getIdentifier().getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey desKey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // Must match the IV in encrypt, or the first block decrypts wrongly.
            IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, desKey, iv);

            // Bad Base64, a wrong key and bad padding all fail here and reach the catch below.
            byte[] result = cipher.doFinal(Base64Util.decode(str));
            return new String(result, UTF8_CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure becomes a DecodeException quoting the input; the caught exception is
            // only printed, not attached as the cause.
            throw new DecodeException(String.format("error when decode the text:\n%s\nplease check if the text is encrypted", str));
        }
    }

    public static String encrypt(String str) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        DESedeKeySpec dks = new DESedeKeySpec(MMKVManager.getIdentifier().getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey desKey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, desKey, iv);

        // UTF-8 here matches the UTF-8 decoding in decrypt, so non-ASCII text survives the round
        // trip.
        byte[] data = str.getBytes(UTF8_CHARSET);
        byte[] bytes = cipher.doFinal(data);

        return Base64Util.encode(bytes);
    }

    // 解密并解析为对象
    public static <T> T decryptToObject(String data, Class<T> clazz) {
        try {
            // Null or empty input returns null without trying to decrypt.
            if (!TextUtils.isEmpty(data)) {
                String decryptedData = decrypt(data);
                return JSON.parseObject(decryptedData, clazz);
            }
            return null;
        } catch (Exception e) {
            TaggedLogger.logFailure("解密-错误：", e.getMessage());
            return null;
        }
    }

    public static String encryptObject(Object logObj) {
        String encryptData = null;
        try {
            // The true argument asks fastjson for pretty-formatted JSON before encryption.
            String data = JSON.toJSONString(logObj, true);
            encryptData = encrypt(data);
        } catch (Exception e) {
            TaggedLogger.logFailure("加密-错误：", e.getMessage());
        }
        // Stays null when serialization or encryption throws.
        return encryptData;
    }
}
