/*
 * Keeps the current language pack in memory as string maps and serves text by key. init picks a
 * language, from the saved LanguageInfo or by matching the system language against the supported
 * list, and saves it. reloadLanguageMap loads that language's JSON from MMKV, falling back to an
 * asset copied into the files directory, fills textMap from its "content" object, and fills
 * fallbackMap from the en_US pack when another language is active. Lookups try textMap then
 * fallbackMap and report missing keys or empty values to an optional LanguageCallback. The update
 * methods store new JSON and reload only when the language or version changes.
 */
package com.lantavo.intlapp.utils.language;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.FileUtils;
import com.lantavo.intlapp.utils.LogUtils;
import com.lantavo.intlapp.utils.TaggedLogger;


import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类是一个语言包加载管理器，最开始十初始化的时候调用{@link LanguageUtils#init(Application, String...)}
 * 方法，
 * <p>
 * 传入的参数是 {@link Application} 实例，和想要使用的语言
 * 默认位：en_US。
 * <p>
 * 传入的目标语言必须是assets目录下的语言包格式为json
 * <p>
 * 当需要显示String值的时候，请调用{@link LanguageUtils#getString(String)}
 * 方法获取
 * <p>
 * 该类使用单例模式，使用方法与上文相同。
 */
public class LanguageUtils {
    private final static String DEFAULT_COUNTRY = "US";
    /*默认语言*/
    public final static String DEFAULT_LANGUAGE = "en" + LanguageHelper.SEPARATOR + DEFAULT_COUNTRY;
    private static final LanguageUtils INSTANCE = new LanguageUtils();
    /**
     * Active pack's key-to-text map; as a ConcurrentHashMap it can be read while a reload writes
     * it, and optString never hands it a null value.
     */
    private final Map<String, String> textMap = new ConcurrentHashMap<>();
    /**
     * Keys from the en_US pack, filled only when another language is loaded; entries are added on
     * each reload and removed only by clearCache.
     */
    private final Map<String, String> fallbackMap = new ConcurrentHashMap<>();
    private Application application;
    /**
     * Current language code, filled lazily from the saved LanguageInfo when empty.
     */
    private String language;
    /**
     * Mirrors language through setLocalLanguage; it stays null until a language is set or loaded.
     */
    private String localLanguage;

    /**
     * Version of the last loaded pack; "" when the pack has no version field, since optString
     * returns an empty string.
     */
    private String version;

    private LanguageCallback callback;

    /* 确保语言包管理器是单例 */
    private LanguageUtils() {
    }

    /* 重新加载语言包，在这里将语言包读取进内存。 */
    private void reloadLanguageMap() {
        // Keeps the last key read so a failure can name it in the log.
        String key = null;
        try {
            // An empty language is first resolved from the saved LanguageInfo.
            if (TextUtils.isEmpty(language)) language = resolveLanguage();
            setLocalLanguage(language);

            // Stored JSON wins over the bundled asset; the asset is read only when MMKV holds
            // nothing and is then saved, so later loads skip the file copy.
            String content = LanguageJsonUtils.getJson(language);
            if (TextUtils.isEmpty(content)) {
                // 读取内底文件
                content = readLanguageFile(language);
                if (TextUtils.isEmpty(content)) {
                    // With no pack at all the maps stay as they were and no callback fires.
                    return;
                }
                LanguageJsonUtils.saveJson(language, content);
            }

            JSONObject root = new JSONObject(content);
            // 版本号
            version = readVersion(root);
            // A pack without a "content" object gives null here, so keys() below throws and the
            // catch reports onLoadFailed.
            JSONObject contentRoot = root.optJSONObject("content");
            if (isDebug()) {
                LogUtils.logInfo(String.format("version: %s , json : %s", version, root.toString()));
            }
            Iterator<String> iterator = contentRoot.keys();
            // The en_US fallback loads before textMap changes, so a failing fallback read leaves
            // textMap untouched.
            if (!DEFAULT_LANGUAGE.equals(language)) {
                loadDefaultLanguageMap();// 加载默认的语言包
            }
            int languageMapSizeBefore = textMap.size();
            while (iterator.hasNext()) {
                String next = iterator.next();
                key = next;
                textMap.put(next, contentRoot.optString(next));
            }
            // Keys the new pack lacks are dropped afterwards, so they fall back to fallbackMap and the
            // map is never empty while it is refilled.
            textMap.keySet().removeIf(k -> !contentRoot.has(k));
            LogUtils.logError("lang map size ( before ): " + languageMapSizeBefore + ", ( after ): " + textMap.size());
        } catch (Exception e) {
            // The warning names the last key read, if any, before the error message.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(key)) {
                sb.append("opt key = ").append(key).append(" ");
            }
            LogUtils.logWarn(sb.append("error: ").append(e.getMessage()).toString());
            notifyError();
        }
    }

    /**
     * A saved LanguageInfo always wins. Otherwise the first supported entry that equals the system
     * language or shares its prefix up to the separator is chosen, else en_US, and the choice is
     * saved. E.g. with separator "_", supported {"zh_CN", "en_US"} and system "en_GB": "zh_"
     * fails, "en_" matches, so en_US.
     */
    private void selectLanguage(String... mLanguages) {
        LanguageInfo info = LanguagePaperUtil.getLanguageInfo();
        if (info == null) {
            String target = DEFAULT_LANGUAGE;
            if (!CollectionUtils.isEmpty(mLanguages)) {
                String systemLanguage = LanguageHelper.getSystemLanguage(application);
                LogUtils.logInfo("System Language --> " + systemLanguage);
                for (String language : mLanguages) {
                    if (systemLanguage.equals(language)) {
                        LogUtils.logInfo(String.format("find %s in supportLanguages{%s}", language, Arrays.toString(mLanguages)));
                        target = language;
                        break;
                    } else if (systemLanguage.startsWith(language.substring(0, language.indexOf(LanguageHelper.SEPARATOR) + 1))) {
                        LogUtils.logInfo(String.format("find %s like in supportLanguages{%s}", language, Arrays.toString(mLanguages)));
                        target = language;
                        break;
                    }
                }
            }
            // Saving also sets language and localLanguage, so later reloads find this choice in
            // storage.
            saveLanguage(target);

        } else {
            // The saved choice is only set in memory, not written back.
            setLanguage(info.getLanguage());
        }
    }

    private void setLocalLanguage(String language) {
        LogUtils.logInfo("Try to set app local language, target language :  " + language);
        this.localLanguage = language;
        LogUtils.logInfo("Local language change to : " + localLanguage);
    }

    /**
     * Sets the view's hint, not its text, because applyText passes false to applyToView.
     */
    public static void setText2(TextView textView, String key) {
        getInstance().applyText(textView, key);
    }

    public static void setHints(TextView[] views, String[] keys) {
        getInstance().applyHints(views, keys);
    }

    private void applyText(TextView mTextView, String key) {
        try {
            // Unlike getString, this path neither reloads an empty map nor fires callbacks.
            if (textMap.containsKey(key)) {
                applyToView(mTextView, key, textMap.get(key), false);
                return;
            }
            // A fallback hit still falls through to the missing-key warning below.
            if (fallbackMap.containsKey(key)) {
                applyToView(mTextView, key, fallbackMap.get(key), false);
            }
            LogUtils.logWarn("语言包缺失: " + key);

        } catch (Exception e) {
            LogUtils.logWarn(e.getMessage());
        }
    }

    private void applyHints(TextView[] views, String[] keys) {
        try {
            // keys must be at least as long as views; a shorter array throws and the remaining
            // views are skipped with only a warning.
            for (int i = 0; i < views.length; i++) {
                String str = getStringByKey(keys[i]);
                applyToView(views[i], keys[i], str, false);
            }
        } catch (Exception e) {
            LogUtils.logWarn(e.getMessage());
        }
    }

    public static void setTexts(TextView[] textViews, String[] keys) {
        getInstance().applyTexts(textViews, keys);
    }

    private void applyTexts(TextView[] textViews, String[] keys) {
        try {
            for (int i = 0; i < textViews.length; i++) {
                String str = getStringByKey(keys[i]);
                // true sets the text; applyHints passes false to set hints instead.
                applyToView(textViews[i], keys[i], str, true);
            }
        } catch (Exception e) {
            LogUtils.logWarn(e.getMessage());
        }
    }

    /**
     * A null view is logged and skipped, so one null entry doesn't stop a batch.
     */
    private void applyToView(TextView textView, String key, String content, boolean isText) {
        if (textView != null) {
            if (isText) {
                textView.setText(content);
            } else {
                textView.setHint(content);
            }
        } else {
            LogUtils.logWarn("TextView is null, skip setText(), the key is : " + key);
        }
    }

    /**
     * 更新语言包
     */
    public static void updateLanguage(String language, String json) {
        updateLanguageWithName(language, null, json);
    }

    public static void updateLanguageWithName(String language, String displayName, String json) {
        getInstance().doUpdateLanguage(language, displayName, json);
    }

    /**
     * E.g. current en_US at version "3" and incoming en_US json with "4": the language is
     * unchanged but the version is new, so the language is saved, the json stored and the pack
     * reloaded; incoming "3" only logs. A json without a version field gives "", which differs
     * from "3" and counts as new.
     */
    private void doUpdateLanguage(String language, String displayName, String json) {
        // A null current language counts as a change, so the first update always reloads.
        boolean languageChanged = this.language == null || !this.language.equals(language);
        String lastJsonVersion = this.version;
        // Invalid json also fires onLoadFailed inside parseJsonVersion.
        String jsonVersion = parseJsonVersion(json);
        // An unparsable json gives a null version, which never counts as new and is not
        // stored.
        boolean isNewVersion = jsonVersion != null && (lastJsonVersion == null || !lastJsonVersion.equals(jsonVersion));
        String w = "try to update lang , " + "former lang : " + this.language + " , target lang : " + language + ", 语种是否更新：" + languageChanged;
        if (!languageChanged) {
            if (isNewVersion) {
                w += ", 语言包版本存在更新, 本地版本: " + this.version + ", 目标版本: " + jsonVersion;
            } else {
                w += ", 语言包版本无更新，当前版本：" + this.version;
            }
        }

        LogUtils.logInfo(w);

        // On a language change with unparsable json the language is still saved and reloaded, from
        // whatever MMKV or the assets hold for it.
        if (languageChanged || isNewVersion) {
            saveLanguage(language);
            if (jsonVersion != null) LanguageJsonUtils.saveJson(language, json);
            // The reload merges into textMap and then drops keys the new pack lacks.
            reload();
        }
        // The name is applied after any save above, so it lands on the entry for the language now
        // stored.
        if (!TextUtils.isEmpty(displayName)) {
            LanguageInfo info = loadLanguageInfo();
            if (info != null) {
                info.setName(displayName);
                LanguagePaperUtil.saveLanguageInfo(info);
                LogUtils.logInfo(String.format("给%s更新默认的显示名称%s, entity=%s", getLanguage(), displayName, info));
            }
        }
    }

    public static void updateLanguageJson(String language, String filePath) {
        updateLanguageJsonWithName(language, null, filePath);
    }

    public static void updateLanguageJsonWithName(String language, String displayName, String filePath) {
        getInstance().updateFromFile(language, displayName, filePath);
    }

    private void updateFromFile(String language, String displayName, String filePath) {
        // Reads the whole file as UTF-8 text and runs the same update as a json string.
        updateLanguageWithName(language, displayName, FileUtils.readFileText(filePath, "utf8"));
    }

    private void notifyMissingKey(String key) {
        if (getCallback() != null) {
            // Reports the current language and the loaded pack's version.
            getCallback().onKeyMissing(language, key, getCurrentVersion());
        }
    }

    private void notifyValueMissing(String key, String str) {
        // Fires only for a key that exists with an empty value.
        if (getCallback() != null && TextUtils.isEmpty(str)) getCallback().onValueMissing(language, key, getCurrentVersion());
    }

    private void notifyError() {
        if (getCallback() != null) {
            getCallback().onLoadFailed(language);
        }

    }

    // fallback map是备用的，当没有找到相关语言key的时候，就从这读取
    private void loadDefaultLanguageMap() throws JSONException {
        String content = LanguageJsonUtils.getJson(DEFAULT_LANGUAGE);
        if (TextUtils.isEmpty(content)) {
            content = readLanguageFile(DEFAULT_LANGUAGE);
        }

        JSONObject json = new JSONObject(content);
        JSONObject contentJ = json.optJSONObject("content");
        Iterator<String> iterator = contentJ.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            fallbackMap.put(key, contentJ.optString(key));
        }
    }

    /**
     * Without a saved LanguageInfo the field keeps its value, which may still be null; en_US is
     * set only when this block throws.
     */
    private String resolveLanguage() {
        try {
            LanguageInfo info = LanguagePaperUtil.getLanguageInfo();
            if (info != null) language = info.getLanguage();
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
            language = DEFAULT_LANGUAGE;// 初始语言 如果获取不到，就默认英文
        }
        return language;
    }

    public static String getLocalLanguage() {
        return getInstance().getLocalLanguageCode();
    }

    public static LanguageUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 获取当前语言代码
     *
     * @return 返回当前全局使用的本地化语言代码。
     */
    public static String getLanguage() {
        return getInstance().getLanguageOrResolve();
    }

    /**
     * Resolves from storage when empty, and can still return null if nothing is saved.
     */
    private String getLanguageOrResolve() {
        if (TextUtils.isEmpty(language)) {
            resolveLanguage();
        }
        return language;
    }

    /**
     * Reads the version from the stored JSON for the given language, not the loaded pack; "" when
     * the field is absent, null when parsing the stored text fails.
     */
    public static String parseVersion(String language) {
        try {
            String json = LanguageJsonUtils.getJson(language);
            JSONObject temp = new JSONObject(json);
            return temp.optString("version");
        } catch (Exception e) {
            LogUtils.logWarn(e.getMessage());
        }
        return null;
    }

    /**
     * 获取String类型的值
     *
     * @param key key
     * @return String
     */
    public static String getString(String key) {
        return getInstance().getStringByKey(key);
    }

    /**
     * Order: an empty key returns "" and reports missing; an empty textMap reloads first; a
     * textMap hit is returned even if empty, reported as a missing value; a miss reports the key
     * and uses fallbackMap, else "".
     */
    private String getStringByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.logError("获取语言包key为空");
            notifyMissingKey(key);
            return "";
        }

        String value = "";
        try {
            // The first lookup before any reload fills the maps here.
            if (textMap == null || textMap.size() == 0) {
                reload();
            }

            if (textMap.containsKey(key)) {
                value = textMap.get(key);
                notifyValueMissing(key, value);
            } else {
                notifyMissingKey(key);
                if (fallbackMap.containsKey(key)) value = fallbackMap.get(key);
                LogUtils.logWarn("语言包缺失: " + key);
            }
        } catch (Exception e) {
            LogUtils.logWarn(e.getMessage());
            notifyError();
        }

        if (isDebug()) {
            TaggedLogger.logDebug("LanguageUtils", "getString key = " + key + ", value = " + value);
        }


        return value;
    }

    /**
     * 初始化
     *
     * @param context   context
     * @param languages 用户支持的语言
     */
    public static void init(Application context, String... languages) {
        getInstance().initInstance(context, languages);
    }

    /**
     * Only stores the application and picks the language; the pack loads later through reload or
     * the first getString.
     */
    private void initInstance(Application context, String... languages) {
        this.application = context;
        selectLanguage(languages);
    }

    /**
     * Always false, so the debug logs in this class never print.
     */
    private boolean isDebug() {
        return false;
    }

    // 读取内底口的语言文件
    private String readLanguageFile(String language) {
        // Copies the asset into the app files directory and reads it back; init must have set
        // application first.
        String dir = application.getFilesDir().getPath();
        FileUtils.copyAsset(application, dir, language + ".json");
        String json = FileUtils.readFileText(dir + File.separator + language + ".json", "utf8");
        return json;
    }

    /** 重新加载语言包 */
    public static void reload() {
        getInstance().reloadLanguageMap();
    }

    /**
     * Replaces the saved LanguageInfo with one holding only the language, so a display name stored
     * earlier is not carried over.
     */
    public void saveLanguage(String language) {
        LanguageInfo info = new LanguageInfo();
        info.setLanguage(language);
        LanguagePaperUtil.saveLanguageInfo(info);
        setLanguage(language);
    }

    public void setCallback(LanguageCallback callback) {
        this.callback = callback;
    }

    /**
     * Changes only memory; it neither saves nor reloads.
     */
    public void setLanguage(String language) {
        setLocalLanguage(language);
        this.language = language;
    }

    /**
     * The next getString sees an empty textMap and reloads.
     */
    public void clearCache() {
        textMap.clear();
        fallbackMap.clear();
    }

    public String getCurrentVersion() {
        return getInstance().getVersion();
    }

    public String getVersion() {
        return version;
    }

    /**
     * 解析json，得到json的version属性值
     * <p>
     * 如果出现问题 会向调用者反馈
     *
     * @param json json
     * @return json version
     */
    public String parseJsonVersion(String json) {
        // Returns "" when json parses but has no version, and null plus onLoadFailed when it does
        // not parse.
        String jsonVersion = null;
        try {
            final JSONObject rootJson = new JSONObject(json);
            jsonVersion = readVersion(rootJson);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError();
        }
        return jsonVersion;
    }

    public String readVersion(JSONObject json) {
        // optString gives "" for a missing field, so only a null object gives null.
        return json != null ? json.optString("version") : null;
    }

    public LanguageInfo loadLanguageInfo() {
        return LanguagePaperUtil.getLanguageInfo();
    }

    public File getLanguageFile(Context context, String language) {
        String path = context.getFilesDir().getPath();
        // Same location readLanguageFile copies assets to: the files directory plus language.json.
        return new File(path, language + ".json");
    }

    public String getLocalLanguageCode() {
        return localLanguage;
    }

    public LanguageCallback getCallback() {
        return callback;
    }

    /**
     * Hooks for load failures and missing keys or values; they are called synchronously from
     * inside lookups and reloads.
     */
    public interface LanguageCallback {
        void onLoadFailed(String targetLanguage);

        void onValueMissing(String targetLanguage, String key, String version);

        /** 语言包丢失 */
        void onKeyMissing(String targetLanguage, String key, String version);
    }
}
