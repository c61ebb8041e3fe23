/*
 * Stores and reads raw language pack JSON in MMKV, using the language code as the key. A read
 * returns null when nothing is stored or decoding throws; a save with an empty language or json is
 * logged and skipped.
 */
package com.lantavo.intlapp.utils.language;

import android.text.TextUtils;

import app.storage.MMKVManager;

import com.lantavo.intlapp.utils.LogUtils;

public class LanguageJsonUtils {

    public static String getJson(String language) {
        String json = null;
        try {
            json = MMKVManager.decodeStringWithDefault(language, null);
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }
        return json;
    }

    public static void saveJson(String language, String json) {
        if (TextUtils.isEmpty(language) || TextUtils.isEmpty(json)) {
            LogUtils.logError("无法保存语言json, language: " + language + ", json: " + json);
            return;
        }
        MMKVManager.encode(language, json);
    }

}
