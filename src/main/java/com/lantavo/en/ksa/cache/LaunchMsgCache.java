/*
 * Stores and reads one LaunchMsgEntity per current language in MMKV under
 * LaunchMsgEntity_<language>.
 */
package com.lantavo.en.ksa.cache;

import com.lantavo.en.ksa.net.entity.LaunchMsgEntity;
import com.lantavo.en.ksa.locale.ApiUrls;

import app.storage.MMKVManager;

/**
 * @description 缓存启动消息
 */
public class LaunchMsgCache {

    public static void saveLaunchMsg(LaunchMsgEntity value) {
        MMKVManager.encode("LaunchMsgEntity_" + ApiUrls.currentLanguage(), value);
    }

    public static LaunchMsgEntity getLaunchMsg() {
        LaunchMsgEntity launchMsgEntity = null;
        try {
            // Decode errors are printed and swallowed, so callers get null for both a missing
            // entry and an unreadable one.
            launchMsgEntity = MMKVManager.decodeObjectWithDefault("LaunchMsgEntity_" + ApiUrls.currentLanguage(), LaunchMsgEntity.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchMsgEntity;
    }
}
