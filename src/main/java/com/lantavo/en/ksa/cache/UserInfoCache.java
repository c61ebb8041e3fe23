/*
 * Persists the user profile as a string produced by TripleDesCrypto under "UserInfoPaper".
 * getUserInfo decrypts it back and returns null if reading or decrypting throws, while
 * saveUserInfo lets errors propagate.
 */
package com.lantavo.en.ksa.cache;

import app.storage.MMKVManager;

import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.intlapp.utils.TripleDesCrypto;

public class UserInfoCache {
    public static void clear() {
        MMKVManager.removeKey("UserInfoPaper");
    }

    public static UserInfo getUserInfo() {
        UserInfo userInfo = null;
        try {
            // With no stored string, null is what gets passed to the decrypt call; any exception
            // there is caught and leads to a null result.
            String encryptStr = MMKVManager.decodeStringWithDefault("UserInfoPaper", null);
            userInfo = TripleDesCrypto.decryptToObject(encryptStr, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        MMKVManager.encode("UserInfoPaper", TripleDesCrypto.encryptObject(userInfo));
    }
}
