/*
 * Downloads the offline package for the current language as <language>.zip in
 * AppDirectories.offlineDir, unzips it and records which package is installed. checkOfflinePacks
 * fetches the package list and looks for the entry matching the current language. It skips the
 * download only when the zip exists and both the stored md5 and the stored app version match;
 * otherwise downloadOfflinePack fetches and unpacks the package. The record lives in
 * SharedPreferences named per language, so each language keeps its own md5 and version.
 */
package com.lantavo.en.ksa.airport;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.locale.AppDirectories;
import com.lantavo.en.ksa.net.entity.OfflinePackEntity;
import com.lantavo.en.ksa.net.entity.OfflinePackListEntity;
import com.lantavo.intlapp.utils.AppNameUtils;
import com.lantavo.intlapp.utils.UnzipTask;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.callback.DownloadCallback;

import java.io.File;
import java.util.List;

public class OfflinePackManager {

    /**
     * Stores md5 together with the current app version name; commit writes synchronously. After an
     * app upgrade, the next check therefore downloads again even when the md5 is unchanged.
     */
    public static void savePackInfo(String md5) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("md5", md5);
        editor.putString("version", AppNameUtils.getVersionName(MyApplication.getInstance()));
        editor.commit();
    }

    public static void downloadOfflinePack(Context context, final String md5, String path, final String language) {
        final String offlineDir = AppDirectories.offlineDir;
        final File downloadFile = new File(offlineDir, language + ".zip");
        HttpClient.download(new HttpRequest(path),
                true, downloadFile,
                new DownloadCallback(context, false) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long total, long current, boolean isDownloading) {
                    }

                    @Override
                    public void onFileReady(File file) {
                        // Unpacks into offlineDir + language + "/"; for example, language "en"
                        // unpacks to the folder en under offlineDir.
                        UnzipTask unzipTask = new UnzipTask(downloadFile.getAbsolutePath(), offlineDir + language + "/", context, true);
                        unzipTask.execute();

                        // The md5 recorded is the value from the list entry; the downloaded zip
                        // itself is not hashed here.
                        savePackInfo(md5);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Removing a failed download means the next check finds no zip and
                        // downloads again.
                        downloadFile.delete();
                    }
                });
    }

    public static void checkOfflinePacks(final Context context) {
        HttpRequest request = new HttpRequest(ApiUrls.offlinePackageListUrl);
        HttpClient.requestString(request, new KsaHttpCallback<String>(context, false) {
            @Override
            public void onSuccess(String data) {
                try {
                    OfflinePackListEntity listEntity = JSON.parseObject(data, OfflinePackListEntity.class);
                    List<OfflinePackEntity> items = listEntity.getList();
                    // A missing list ends the check without changes.
                    if (items == null) {
                        return;
                    }

                    for (int i = 0; i < items.size(); i++) {
                        OfflinePackEntity packEntity = items.get(i);
                        String param = packEntity.getParam();
                        String md5 = packEntity.getMd5Str();
                        String md5Url = packEntity.getPath();
                        // Only the entry for the current language is handled; entries for other
                        // languages are ignored.
                        if (ApiUrls.currentLanguage().equals(param)) {
                            File offlineFile = new File(AppDirectories.offlineDir + ApiUrls.currentLanguage() + ".zip");
                            // Without a zip the package is downloaded regardless of the stored
                            // record.
                            if (offlineFile.exists()) {
                                SharedPreferences sp = getPreferences();
                                String oldMd5 = sp.getString("md5", "");
                                String oldVersion = sp.getString("version", "");
                                String newVersion = AppNameUtils.getVersionName(MyApplication.getInstance());
                                // Both values must match. For example, the same md5 after an app
                                // upgrade still downloads, because the stored version differs.
                                if (newVersion.equals(oldVersion) && oldMd5.equals(md5)) {
                                    continue;
                                }
                            }
                            downloadOfflinePack(null, md5, md5Url, param);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
    }

    /**
     * The name depends on the language at call time; for example, "en" gives offline_en.
     */
    private static String getPreferencesName() {
        return "offline_" + ApiUrls.currentLanguage();
    }
}
