/*
 * Stores the boot-up entity for each language and city in MMKV. It is encrypted with
 * TripleDesCrypto on save and decrypted on read, and both directions use the key from
 * buildBootUpKey.
 */
package com.lantavo.en.ksa.cache;

import com.lantavo.en.ksa.net.entity.BootUpEntity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.intlapp.utils.TripleDesCrypto;

import app.storage.MMKVManager;

public class BootUpCache {

    public static void saveBootUp(BootUpEntity value, String city) {
        MMKVManager.encode(buildBootUpKey(city), TripleDesCrypto.encryptObject(value));
    }

    public static BootUpEntity getBootUp(String city) {
        BootUpEntity bootUpEntity = null;
        try {
            // Any exception from reading or decrypting is caught and printed, which leaves the
            // result null.
            bootUpEntity =
                    TripleDesCrypto.decryptToObject(MMKVManager.decodeStringWithDefault(buildBootUpKey(city), null),
                            BootUpEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bootUpEntity;
    }

    private static String buildBootUpKey(String city) {
        // Language "en" and city "X" give the key BootUpEntity_en_X.
        return "BootUpEntity_" + ApiUrls.currentLanguage() + "_" + city;
    }
}
