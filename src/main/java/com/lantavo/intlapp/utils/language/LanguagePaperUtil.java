/*
 * Persists the selected LanguageInfo as one object under the MMKV key "dp_languages"; a failing
 * read is logged and returns null, the same as having no saved selection.
 */
package com.lantavo.intlapp.utils.language;

import app.storage.MMKVManager;

import com.lantavo.intlapp.utils.TaggedLogger;

public class LanguagePaperUtil {

    public static LanguageInfo getLanguageInfo() {
        LanguageInfo info = null;
        try {
            info = MMKVManager.decodeObjectWithDefault("dp_languages", LanguageInfo.class, null);
        } catch (Exception e) {
            TaggedLogger.logFailure("LanguagePaperUtil", e.getMessage());
        }
        return info;
    }

    public static void saveLanguageInfo(LanguageInfo language) {
        // Each save replaces the whole stored object under the same key.
        MMKVManager.encode("dp_languages", language);
    }
}
