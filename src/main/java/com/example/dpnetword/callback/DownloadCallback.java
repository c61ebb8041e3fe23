/*
 * Request callback that saves a response body to request.getFilePath() and reports the result as a
 * File. onResponse checks the status code: on 2xx it decides whether an existing partial file is
 * kept and passes the body stream to DownloadManager with this callback registered. On 416 it
 * treats an existing file as complete, and any other code ends in onError. Results are posted to
 * the main thread, and onFinished is always posted last so that the dialog opened in the
 * constructor is dismissed.
 */
package com.example.dpnetword.callback;

import android.app.Dialog;
import android.content.Context;

import com.bumptech.glide.load.HttpException;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.LogUtils;
import com.lantavo.intlapp.utils.SslUtils;
import com.lantavo.intlapp.utils.ToastUtils;
import com.example.dpnetword.DownloadInfo;
import com.example.dpnetword.download.DownloadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请使用该类下载文件，下载成功回调onFileReady，失败回调onError
 */
public abstract class DownloadCallback extends BaseRequest<File> {

    /**
     * Read only in the constructor to decide whether a dialog is created and started.
     */
    private boolean showDialog = false;


    /**
     * The dialog is created and notifyStart runs at construction time, before any request is sent.
     */
    public DownloadCallback(Context context, boolean showDialog) {
        this.showDialog = showDialog;
        contextRef = new WeakReference<>(context);
        if (this.showDialog) {
            if (callback == null) {
                Dialog dialog = createDialog(contextRef.get());
                callback = new DialogWrapper(dialog);
            }
            notifyStart();
        }
    }

    /**
     * 下载成功时回调
     *
     * @param file 下载保存的文件
     */
    public abstract void onFileReady(File file);

    /**
     * Forwards to onFileReady, so subclasses implement only onFileReady.
     */
    @Override
    public void onSuccess(File file) {
        onFileReady(file);
    }

    public void onStart() {

    }

    /**
     * 重写该函数，处理进度
     *
     * @param current 当前进度
     * @param total   总长度
     * @param done    是否完成
     */
    public void onProgress(long current, long total, boolean done) {
    }

    /**
     * Only dismisses the dialog; nothing else is reset here.
     */
    @Override
    public void onFinished() {
        notifyComplete();
    }

    /**
     * Logs and shows a toast for SSL handshake failures; it does not dismiss the dialog itself and
     * relies on the onFinished that onResponse always posts.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        try {
            LogUtils.logError("failed 下载失败:" + ex.getMessage());
            if (ex instanceof SSLHandshakeException) {
                ToastUtils.show(SslUtils.getUnsafeConnectionMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancellation is ignored here; the dialog is dismissed by the onFinished that onResponse
     * posts.
     */
    @Override
    public void onCancelled(Exception ex) {

    }

    //处理回调
    @Override
    public void onResponse(Response response) {
        try {
            final String url = response.request().url().toString();
            final int code = response.code();
            final DownloadInfo info = new DownloadInfo();
            info.url = url;
            info.file = new File(request.getFilePath());
            ResponseBody body = response.body();
            LogUtils.logError("请求url:" + request.getUrl() + "\nhead:" + response.request().headers());
            // contentLength is -1 when the server sends no length, and that value is carried into
            // info.total.
            info.total = body.contentLength();
            LogUtils.logError("code:" + code);
            // The accepted success range is 200 to 298.
            if (code >= HttpURLConnection.HTTP_OK && code < 299) {
                if (info.file.exists()) {
                    long len = info.file.length();
                    // Resuming keeps the file and adds its size to the total; for example, 1000
                    // bytes on disk plus a 206 response of 500 bytes gives total 1500. Any other
                    // 2xx, or a request that is not resumable, deletes the old file so the
                    // download starts from zero.
                    if (code == HttpURLConnection.HTTP_PARTIAL && request.isResumable()) {
                        info.total += len;
                    } else {
                        if (info.file.delete()) {
                            LogUtils.logError("不支持断点下载，删除以前的文件");
                        }
                    }
                }
                LogUtils.logError("内存文件大小:" + info.file.length() + "      总大小:" + info.total);
                // No success callback is posted on this path; completion is left to the
                // DownloadManager download registered with this callback.
                DownloadManager.getInstance().addCallback(info, this).startDownload(body.byteStream(), info);
            } else if (code == 416) {
                final File file = new File(request.getFilePath());
                if (!file.exists()) {
                    AsyncExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onError(new FileNotFoundException("no find " + file.getAbsolutePath() + ":" + url), false);
                        }
                    });
                } else {
                    AsyncExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logError("success 下载成功:" + url);
                            onFileReady(info.file);
                        }
                    });
                }
            } else {
                AsyncExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other status becomes Glide's HttpException, which carries the status
                        // code.
                        onError(new HttpException("http error " + code + ":" + url, code), false);
                    }
                });

            }

        } catch (Exception ex) {
            LogUtils.logWarn(ex.getMessage());
            AsyncExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onError(ex, false);
                }
            });
        } finally {
            // Posted on every path, including right after startDownload returns on 2xx, so the
            // dialog is dismissed at that point.
            AsyncExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onFinished();
                }
            });
        }
    }
}
