/*
 * Keeps the current UI language pack in step with the server. checkLanguageUpdate fetches the list
 * of packs, finds the entry for the current language and compares its version text with the
 * installed version from LanguageUtils. If they differ, downloadLanguage saves the pack as
 * <language>.tmp in the language directory. It then checks on a background thread that the text
 * parses as a JSON object, and hands that text to LanguageUtils on the main thread. Outcomes reach
 * the optional LanguageUpdateCallback through notifyResult.
 */
package com.lantavo.en.ksa.airport;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.locale.AppDirectories;
import com.lantavo.en.ksa.net.entity.LanguageSettingItemEntity;
import com.lantavo.en.ksa.net.entity.LanguageSettingListEntity;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.FileUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.callback.DownloadCallback;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageManager {

    /**
     * Success means the pack is current, was updated, or has no server entry. Failure covers
     * network errors, business errors, cancellation and invalid JSON.
     */
    public interface LanguageUpdateCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Downloads url into the temp file for language and validates it before applying. On error the
     * partial file is deleted, on cancel it is left in place, and on invalid JSON it is deleted. A
     * valid pack stays at the temp path, which installLanguage reads.
     */
    public static void downloadLanguage(Context context, final String language, String url, boolean showLoading, final LanguageUpdateCallback callback) {
        final File tempFile = getTempFile(language);
        HttpClient.download(new HttpRequest(url),
                true, tempFile,
                new DownloadCallback(context, showLoading) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A partial pack is removed, so it is not taken for a downloaded one.
                        FileUtils.deleteFile(tempFile);
                        notifyResult(false, callback);
                    }

                    @Override
                    public void onCancelled(Exception cex) {
                        // Unlike onError, this neither calls super nor deletes the temp file; only
                        // failure is reported.
                        notifyResult(false, callback);
                    }

                    @Override
                    public void onFileReady(File file) {
                        // 子线程验证Json格式
                        AsyncExecutor.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Reads tempFile, the path given to the download, rather than
                                    // the file argument.
                                    final String json = FileUtils.readFileText(tempFile.getAbsolutePath());
                                    // Parsed only to validate: text that is not a JSON object,
                                    // such as an array, throws JSONException and is rejected.
                                    JSONObject object = new JSONObject(json);

                                    // 主线程保存Json
                                    AsyncExecutor.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LanguageUtils.updateLanguage(language, json);
                                            notifyResult(true, callback);
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FileUtils.deleteFile(tempFile);

                                    // 主线程通知结果
                                    AsyncExecutor.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyResult(false, callback);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Both helpers name the same file, <language>.tmp in AppDirectories.languageDir; for example,
     * language "en" gives en.tmp.
     */
    public static File getTempFile(String language) {
        return new File(AppDirectories.languageDir, language + ".tmp");
    }

    public static String getTempPath(String language) {
        return new File(AppDirectories.languageDir, language + ".tmp").getAbsolutePath();
    }

    /**
     * A null callback is allowed, and then the result is dropped.
     */
    private static void notifyResult(boolean result, LanguageUpdateCallback callback) {
        if (callback != null) {
            if (result) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * Reads the pack from the temp path that downloadLanguage writes to.
     */
    public static void installLanguage(String language) {
        LanguageUtils.updateLanguageJson(language, getTempPath(language));
    }

    /**
     * 检查语言包更新，并处理业务
     *
     * @param context
     * @param showLoading
     * @param callback
     */
    public static void checkLanguageUpdate(Context context, boolean showLoading, LanguageUpdateCallback callback) {
        TaggedLogger.logWarning("LanguageManager", "开始更新语言");

        HttpRequest request = new HttpRequest(ApiUrls.languageListUrl);
        HttpClient.requestString(request, new KsaHttpCallback<String>(context, showLoading) {
            @Override
            public void onSuccess(String data) {
                // Each item's param is matched against this value by exact string equality.
                String curLanguage = LanguageUtils.getLanguage();
                LanguageSettingListEntity listEntity = JSON.parseObject(data, LanguageSettingListEntity.class);
                List<LanguageSettingItemEntity> items = listEntity.getList();
                for (int i = 0; i < items.size(); i++) {
                    LanguageSettingItemEntity itemEntity = items.get(i);
                    String param = itemEntity.getParam();
                    String version = itemEntity.getVersion();
                    String path = itemEntity.getPath();
                    if (curLanguage.equals(param)) {
                        String oldVersion = LanguageUtils.parseVersion(curLanguage);
                        // Any difference in the version text triggers a download, not just a
                        // higher number. For example, server "3" with installed "4" still
                        // downloads, as does a null installed version.
                        if (!version.equals(oldVersion)) {

                            // 检测到更新，开始下载语言包
                            downloadLanguage(context, curLanguage, path, showLoading, callback);
                        } else {

                            // 无需更新
                            notifyResult(true, callback);
                        }
                        // Only the first item that matches the current language is considered.
                        return;
                    }
                }

                // 服务端无当前语言，无需更新
                notifyResult(true, callback);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                notifyResult(false, callback);
            }

            @Override
            public void onBusinessError(String code, String errorMsg) {
                super.onBusinessError(code, errorMsg);
                notifyResult(false, callback);
            }
        });
    }
}
