/*
 * Stores contact-us data for each language and, when a user is logged in, for each agent id, so
 * the key used depends on the login state at the moment of each call.
 */
package com.lantavo.en.ksa.cache;

import androidx.annotation.NonNull;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.net.entity.ContactUsEntity;
import com.lantavo.en.ksa.locale.ApiUrls;

import app.storage.MMKVManager;

/**
 * @description 缓存联系我们信息
 */
public class ContactUsCache {

    public static void saveContactUs(ContactUsEntity value) {
        // The key is ContactUsEntity_<language>, with _<agentId> added when logged in; for
        // example, ContactUsEntity_en_7.
        MMKVManager.encode("ContactUsEntity_" + ApiUrls.currentLanguage() + buildUserSuffix(), value);
    }

    public static ContactUsEntity getContactUs() {
        ContactUsEntity contactUsEntity = null;
        try {
            // Missing or undecodable entries yield null.
            contactUsEntity = MMKVManager.decodeObjectWithDefault(
                    "ContactUsEntity_" + ApiUrls.currentLanguage() + buildUserSuffix(),
                    ContactUsEntity.class,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactUsEntity;
    }

    @NonNull
    private static StringBuilder buildUserSuffix() {
        StringBuilder userSuffix = new StringBuilder();
        // UserInfoCache.getUserInfo() must be non-null whenever isUserLoggedIn is true, because
        // getAgentId is called on it directly.
        if (MyApplication.isUserLoggedIn()) {
            userSuffix.append("_" + UserInfoCache.getUserInfo().getAgentId());
        }
        return userSuffix;
    }
}
