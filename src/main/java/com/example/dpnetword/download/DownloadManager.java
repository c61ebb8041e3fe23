/*
 * Writes an HTTP input stream into a file on the calling thread, appending to any existing bytes
 * so an earlier partial download resumes. Progress is kept in the DownloadInfo and reported to a
 * per-URL callback on the main thread. Status codes used here are 2 start, 64 in progress, 16
 * failed and 8 success. The threads map records which thread is writing each URL, so a later
 * startDownload or cancelTask for that URL interrupts it. An interrupted writer skips the final
 * report and keeps the callback.
 */
package com.example.dpnetword.download;

import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.LogUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.DownloadInfo;
import com.example.dpnetword.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    /**
     * Keyed by URL, one writing thread per URL; a new entry replaces the old one.
     */
    private final Map<String, Thread> threads = new ConcurrentHashMap<>();
    /**
     * Keyed by URL; adding a callback for a URL that already has one replaces it.
     */
    private final Map<String, DownloadCallback> callbacks = new ConcurrentHashMap<>();

    static DownloadManager instance;

    /**
     * Lazily created singleton; synchronized so concurrent first calls share one instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private void removeCallback(String url) {
        DownloadCallback callBack = callbacks.remove(url);
        if (null != callBack) {
            LogUtils.logError("downloadCallBack removed: " + callBack);
        }
    }

    private void post(Runnable runnable) {
        AsyncExecutor.runOnMainThread(runnable);
    }

    /**
     * The output stream opens in append mode, so bytes already in the file stay and new bytes
     * follow them.
     */
    private void writeStream(InputStream inputStream, DownloadInfo downloadInfo) {
        try (OutputStream out = new FileOutputStream(downloadInfo.file, true);
             InputStream input = inputStream) {
            byte[] buffer = new byte[10240];
            int length;
            downloadInfo.status = 64;
            while (true) {
                // Runs before every read, including the first, so each chunk of up to 10240 bytes
                // produces one progress report.
                notifyStatus(downloadInfo);
                // The read happens before the interrupt check, so the chunk read when an interrupt
                // is seen is dropped unwritten.
                if ((length = input.read(buffer)) == -1 || Thread.currentThread().isInterrupted()) {
                    break;
                }
                out.write(buffer, 0, length);
                downloadInfo.downloaded += length;
            }

        } catch (SocketException | InterruptedIOException e) {
            // Socket and interrupt errors mark the download failed; a cancelled transfer still skips
            // the final status below.
            TaggedLogger.logForObject(this, e.getMessage());
            downloadInfo.status = 16;
            downloadInfo.error = e;
        } catch (Exception e) {
            TaggedLogger.logForObject(this, e.getMessage());
            //没有下载成功
            downloadInfo.status = 16;
            downloadInfo.error = e;
        } finally {
            if (!Thread.currentThread().isInterrupted()) {
                // Recounted from the file length, which includes bytes from earlier partial runs.
                downloadInfo.downloaded = downloadInfo.file.length();
                // Example: total 5000 and a 5000-byte file gives success; with an unknown total (0
                // or less) any run that ended without an exception also counts as success. A
                // length mismatch without an error leaves status 64, so the last report is a
                // progress one.
                if (downloadInfo.downloaded == downloadInfo.total
                        || (downloadInfo.total <= 0 && downloadInfo.status == 64)) {
                    downloadInfo.status = 8;
                }
                notifyStatus(downloadInfo);
                // Drops the URL's thread entry; when that entry is the current thread, its
                // interrupt flag is set on return.
                cancelTask(downloadInfo);
                // Only a download that was not replaced or cancelled drops the URL's callback.
                removeCallback(downloadInfo.url);
            }
        }
    }

    public DownloadManager addCallback(DownloadInfo info, DownloadCallback callback) {
        this.callbacks.put(info.url, callback);
        return this;
    }

    /**
     * Does nothing when the URL has no callback; states 4, 128 and 32 only log and post empty
     * runnables.
     */
    public void notifyStatus(final DownloadInfo info) {
        final DownloadCallback callback = callbacks.get(info.url);
        if (callback == null) {
            return;
        }
        Runnable runnable = null;

        switch (info.status) {
            case 2:
                LogUtils.logError("start");
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        callback.onStart();
                    }
                };
                break;
            case 64:
                // Double division, so a total of 0 logs Infinity or NaN instead of throwing.
                LogUtils.logInfo("download 当前下载进度:" + info.downloaded / ((double) info.total) + "     curr:" + info.downloaded + "  total:" + info.total + "\n" + info.url);
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        // The third argument is true only when the byte count exactly matches the
                        // total.
                        callback.onProgress(info.downloaded, info.total, info.downloaded == info.total);
                    }
                };
                break;
            case 4:
                LogUtils.logError("pause");
                runnable = new Runnable() {

                    @Override
                    public void run() {
                    }
                };
                break;
            case 128:
                LogUtils.logError("stop");
                runnable = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                break;
            case 32:
                LogUtils.logError("wait");
                runnable = new Runnable() {

                    @Override
                    public void run() {
                    }
                };
                break;
            case 16:
                LogUtils.logError("failed 下载失败:" + info.url + "=========" + info.error);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(info.error, false);
                        callback.onFinished();
                    }
                };
                break;
            case 8:
                LogUtils.logError("success 下载成功:" + info.url);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onFileReady(info.file);
                        callback.onFinished();
                    }
                };
                break;
        }
        post(runnable);
    }

    public void cancelTask(DownloadInfo info) {
        Thread t = threads.remove(info.url);
        if (t != null) {
            t.interrupt();
        }
    }

    public void startDownload(InputStream inputStream, DownloadInfo info) {
        // Interrupts any thread still writing this URL before this thread takes over.
        cancelTask(info);
        info.status = 2;
        notifyStatus(info);
        if (info.file.exists()) {
            info.downloaded = info.file.length();
            LogUtils.logError("文件存在,长度:" + info.file.length());
        } else {
            File parent = info.file.getParentFile();
            // If the directories cannot be made, the method returns after the start report and
            // sends no further status.
            if (!parent.exists() && !parent.mkdirs()) {
                LogUtils.logError("创建失败:" + info.file.getAbsolutePath());
                return;
            }

        }
        // Recorded before writing so cancelTask called from another thread can interrupt this
        // loop.
        threads.put(info.url, Thread.currentThread());
        // Example: total 1000 with a 1500-byte file on disk resets both counters to 0; the file
        // itself is left as it is.
        if (info.downloaded > info.total) {
            //文件出错了,得重新下载
            info.downloaded = 0L;
            info.total = 0L;
        }
        writeStream(inputStream, info);
    }
}
