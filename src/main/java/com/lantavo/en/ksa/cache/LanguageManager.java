/*
 * Switches the app's language and refreshes the data that depends on it. switchLanguage derives a
 * language param and passes it to loadLanguage. loadLanguage applies a local language JSON file
 * through LanguageUtils and reloads server-backed caches when a user is logged in. It then starts
 * a network fetch of the language list, reads the locator cache and updates airports.
 * fetchLanguageEntry is asynchronous: its download runs later in the HTTP callback, after
 * loadLanguage has returned.
 */
package com.lantavo.en.ksa.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.airport.UpdateManager;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.locale.AppDirectories;
import com.lantavo.en.ksa.net.entity.LanguageSettingItemEntity;
import com.lantavo.en.ksa.net.entity.LanguageSettingListEntity;
import com.lantavo.en.ksa.utils.FileUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * @description 本地化配置
 */
public class LanguageManager {

    private static void loadLanguage(Context context, String param) {
        // A downloaded <param>.tmp in the language directory is used when present; otherwise the
        // bundled <param>.json asset is copied into the app files directory and that copy is used.
        File localFile = new File(AppDirectories.languageDir, String.format(Locale.US, "%s.tmp", param));
        String path = localFile.toString();
        if (!localFile.exists()) {
            // 先复制到安装目录，再切换语言
            String fileName = String.format(Locale.US, "%s.json", param);
            com.lantavo.intlapp.utils.FileUtils.copyAsset(context, MyApplication.getInstance().getFilesDir().getPath(), fileName);
            path = FileUtils.getFilesPath(fileName);
        }
        // The language file is applied first, and the dependent data is refreshed after it.
        LanguageUtils.updateLanguageJson(param, path);
        // Server-backed caches are refreshed only when a user is logged in.
        if (MyApplication.isUserLoggedIn()) {
            refreshDataCaches(context);
        }
        // 更新文件
        fetchLanguageEntry(context, param);
        // 读取定位信息缓存
        LocatorCache.getLocator();
        AirportRepository.updateAirports(context);
    }

    /**
     * 拉取语言包列表并下载指定语言
     */
    public static void fetchLanguageEntry(Context context, String language) {
        HttpRequest request = new HttpRequest(ApiUrls.languageListUrl);
        // false is passed as showDialog, so a network failure only logs a warning (see
        // KsaHttpCallback.onError).
        HttpClient.send(request, new KsaHttpCallback<String>(context, false) {
            @Override
            public void onSuccess(String response) {
                LanguageSettingListEntity languageSettingListEntity = JSON.parseObject(response, LanguageSettingListEntity.class);
                List<LanguageSettingItemEntity> items = languageSettingListEntity.getList();
                // Each list item whose param equals the requested language starts a download
                // through the airport package's LanguageManager; if no item matches, nothing is
                // downloaded.
                for (LanguageSettingItemEntity item : items) {
                    if (item.getParam().equals(language)) {
                        com.lantavo.en.ksa.airport.LanguageManager.downloadLanguage(context, item.getParam(), item.getPath(), false, null);
                    }
                }
            }
        });
    }

    public static void switchLanguage(Context context, String language) {
        // 本地化
        String param;
        if (!TextUtils.isEmpty(language)) {
            // Returns early without reloading when the requested string contains the current
            // language.
            if (language.contains(LanguageUtils.getLanguage())) {
                return;
            }
            // Only the text before the first "###" is used, so "a###b" gives param "a". A string
            // made only of separators splits into an empty array and falls back to
            // DEFAULT_LANGUAGE, as does an empty or null language.
            String[] split = language.split("###");
            if (split.length > 0) {
                param = split[0];
            } else {
                param = LanguageUtils.DEFAULT_LANGUAGE;
            }
        } else {
            param = LanguageUtils.DEFAULT_LANGUAGE;
        }
        // 加载数据
        loadLanguage(context, param);
    }

    /**
     * 更新缓存数据
     */
    public static void refreshDataCaches(Context context) {
        // Requests airports, spa airports and the app configuration again.
        AirportRepository.updateAirports(context, false, null);
        AirportRepository.updateSpaAirports(context, false);
        UpdateManager.fetchAppConfig(context);
    }

}
