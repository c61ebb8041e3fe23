package com.lantavo.en.ksa.cache;

import com.lantavo.en.ksa.entity.LoungePurchaseInfo;
import com.lantavo.intlapp.utils.TripleDesCrypto;

import app.storage.MMKVManager;

/**
 * @description 缓存贵宾厅购买
 */
public class LoungePurchaseCache {

    public static void saveLoungePurchase(LoungePurchaseInfo value) {
        // Stored encrypted under a single fixed key.
        MMKVManager.encode("LoungePurchase", TripleDesCrypto.encryptObject(value));
    }

    public static LoungePurchaseInfo getLoungePurchase() {
        LoungePurchaseInfo loungePurchaseInfo = null;
        try {
            // A missing entry or a failed decrypt gives null.
            loungePurchaseInfo =
                    TripleDesCrypto.decryptToObject(MMKVManager.decodeStringWithDefault("LoungePurchase", null),
                            LoungePurchaseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loungePurchaseInfo;
    }

    public static void clearLoungePurchase() {
        MMKVManager.removeKey("LoungePurchase");
    }
}
