/*
 * Manages the certificate files in the app's files directory that are used for SSL pinning. Two
 * files have fixed names, dt-2021.cer and dt-2022.cer, and a third, dt-download.cer, can be
 * replaced from the server. checkCerUpdate fetches the server's certificate hash and URL without
 * pinning and compares the hash with the SHA-1 of dt-download.cer. On a mismatch it downloads to a
 * .tmp file, verifies that file's SHA-1 and only then renames it over dt-download.cer.
 * createCertVerifier builds the pinning data for a request from all three files. The two static
 * handles make each new check cancel the previous check and download.
 */
package com.lantavo.en.ksa.airport;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CerSha1Entity;
import com.lantavo.intlapp.utils.FileUtils;
import com.lantavo.intlapp.utils.HashUtils;
import com.lantavo.intlapp.utils.LogUtils;
import com.lantavo.intlapp.utils.SslUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;
import com.example.dpnetword.callback.DownloadCallback;

import java.io.File;
import java.io.IOException;

public class CerManager {

    /**
     * Handles of the last hash check and the last certificate download; each is cancelled before
     * being replaced.
     */
    private static RequestHandle cerRequest;
    private static RequestHandle cerDownloadRequest;

    /**
     * 删除以前版本的证书文件
     *
     * @param context
     */
    public static void deleteOldCer(Context context) {
        // Removes dp.cer from the files directory if it is present; any error is printed and
        // ignored.
        try {
            String sourceDir = context.getFilesDir().getPath();
            File oldCerFile = FileUtils.createSafeFile(sourceDir, "dp.cer");
            if (oldCerFile.exists()) {
                LogUtils.logInfo("删除以前的cer文件:" + oldCerFile);
                FileUtils.deleteFile(oldCerFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the File for dt-2021.cer under the files directory; whether it exists is not checked
     * here.
     */
    public static File getCer2021File(Context context) throws IOException {
        String sourceDir = context.getFilesDir().getPath();
        File cerFile = FileUtils.createSafeFile(sourceDir, "dt-2021.cer");
        return cerFile;
    }

    public static File getCer2022File(Context context) throws IOException {
        String sourceDir = context.getFilesDir().getPath();
        File cerFile = FileUtils.createSafeFile(sourceDir, "dt-2022.cer");
        return cerFile;
    }

    public static File getDownloadCerFile(Context context) throws IOException {
        String sourceDir = context.getFilesDir().getPath();
        File cerFile = FileUtils.createSafeFile(sourceDir, "dt-download.cer");
        return cerFile;
    }

    /**
     * Returns the SHA-1 of dt-download.cer as computed by HashUtils, or "" if anything throws.
     * checkCerUpdate treats "" as never matching the server hash, which forces a download.
     */
    public static String getCurrentCerSha1(Context context) {
        String sha1value = "";
        try {
            sha1value = HashUtils.sha1(getDownloadCerFile(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sha1value;
    }

    /**
     * Builds pinning data for the request's URL from all three files, always using the application
     * context rather than a caller's. Returns null when any step throws, so callers must handle a
     * null bean.
     */
    public static SslUtils.SslBean createCertVerifier(HttpRequest request) {
        SslUtils.SslBean bean = null;
        try {
            bean = SslUtils.buildSslFromCertificates(request.getUrl(),
                    getCer2021File(MyApplication.getInstance()), getCer2022File(MyApplication.getInstance()), getDownloadCerFile(MyApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 检测证书更新
     *
     * @param context
     */
    public static void checkCerUpdate(Context context) {
        // Cancelling first keeps a repeated check from leaving two responses working on the same
        // certificate file.
        HttpClient.cancel(cerRequest, "CerManager");

        HttpRequest request = new HttpRequest(ApiUrls.certUrl);
        // Pinning is off for this request and for the download below. The downloaded file is
        // accepted only if its SHA-1 equals the hash from this response.
        request.setSslPinning(false);
        cerRequest = HttpClient.requestEntity(request,
                new KsaHttpCallback<CerSha1Entity>(context, false) {

                    // Empty override so this check shows no toast messages.
                    @Override
                    public void showToast(String message) {
                    }

                    @Override
                    public void onSuccess(CerSha1Entity cerSha1Entity) {
                        try {
                            CerSha1Entity.DataBean dataBean = cerSha1Entity.getData();
                            if (dataBean != null) {
                                String serverCerSha1 = dataBean.getHash();
                                String currentCerSha1 = getCurrentCerSha1(context);
                                LogUtils.logError("current cert sha1: " + currentCerSha1 + ", server cert sha1: " + serverCerSha1);

                                // The download is skipped only when a local hash exists and equals
                                // the server hash exactly. A local "" (no file, or an error while
                                // hashing) always leads to a download.
                                if (!TextUtils.isEmpty(currentCerSha1) && ObjectsCompat.equals(currentCerSha1, serverCerSha1)) {

                                    LogUtils.logError("hash相等，无须下载文件");
                                } else {

                                    // url下载证书
                                    LogUtils.logError("hash不等，开始下载文件: " + dataBean.getUrl());
                                    // With no URL the method returns and the current file is left
                                    // untouched.
                                    if (TextUtils.isEmpty(dataBean.getUrl())) {
                                        LogUtils.logWarn("cer文件下载地址为空！");
                                        return;
                                    }

                                    HttpRequest request1 = new HttpRequest(dataBean.getUrl());
                                    request1.setSslPinning(false);
                                    HttpClient.cancel(cerDownloadRequest, "CerManager");
                                    final File cerFile = getDownloadCerFile(context);
                                    // Downloading to a separate .tmp file keeps dt-download.cer
                                    // unchanged until a verified replacement is ready.
                                    final File tempCerFile = FileUtils.createSafeFile(context.getFilesDir().getPath(), "dt-download.cer.tmp");
                                    cerDownloadRequest = HttpClient.download(request1, true,
                                            tempCerFile, new DownloadCallback(context, false) {
                                                @Override
                                                public void onFileReady(File file) {
                                                    String downloadedSha1 = HashUtils.sha1(file);
                                                    // The hash comparison ignores letter case; an empty
                                                    // server hash rejects every download.
                                                    if (!TextUtils.isEmpty(serverCerSha1) && serverCerSha1.equalsIgnoreCase(downloadedSha1)) {
                                                        // The old file is deleted before the rename. If the
                                                        // rename then fails, the temp file is deleted too,
                                                        // and no downloaded certificate remains until the
                                                        // next successful check.
                                                        if (cerFile.exists()) {
                                                            FileUtils.deleteFile(cerFile);
                                                        }
                                                        if (file.renameTo(cerFile)) {
                                                            LogUtils.logError("cer文件下载成功！sha1: " + downloadedSha1);
                                                        } else {
                                                            LogUtils.logWarn("cer文件保存失败！");
                                                            FileUtils.deleteFile(file);
                                                        }
                                                    } else {
                                                        LogUtils.logWarn("cer文件sha1不匹配: " + downloadedSha1);
                                                        FileUtils.deleteFile(file);
                                                    }
                                                }
                                            });
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions while handling the response, including from the file
                            // getters, are printed and dropped.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
