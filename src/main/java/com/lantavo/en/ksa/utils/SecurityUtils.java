/*
 * Runs the app's integrity checks and clears WebView data. checkSignatureOnce runs a root check or
 * a remote signature check once, on a background thread, while a stored flag allows it. A failed
 * check shows a close dialog whose button finishes every activity. The WebView helpers delete
 * cache databases, cache directories and cookies. The single eagerly created instance holds no
 * state.
 */
package com.lantavo.en.ksa.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.ActivityTracker;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.FileUtils;
import com.lantavo.intlapp.utils.RootUtils;
import com.lantavo.intlapp.utils.SignatureHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import app.storage.MMKVManager;

import java.io.File;

public class SecurityUtils {

    private static final SecurityUtils instance = new SecurityUtils();

    public static SecurityUtils getInstance() {
        return instance;
    }

    private SecurityUtils() {

    }


    /**
     * A rooted device gets the dialog without any server call. Otherwise only a business error
     * from the server shows the dialog, using the server's message or a default string when that
     * message is empty; success and network errors show nothing.
     */
    private void checkSignature(Context context) {
        if (getInstance().isRootDevice()) {
            showDialog(LanguageUtils.getString("Security_is_root_device_dialog_tips"));
        } else {
            getInstance().checkRemote(context, ApiUrls.appValidationV2Url, new VerifyCallback() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onFailure(String msg) {

                    showDialog(TextUtils.isEmpty(msg) ? LanguageUtils.getString("Security_Signature_error_dialog_tips") : msg);
                }
            });
        }
    }

    private void showDialog(String msg) {
        showCloseDialog(msg, null);
    }

    /**
     * Nothing is shown unless the current activity is a BaseActivity, because the dialog needs its
     * fragment manager. showDialog passes a null long-click listener.
     */
    private void showCloseDialog(String msg, View.OnLongClickListener onLongClickListener) {
        Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
        if (topActivity instanceof BaseActivity) {
            BaseActivity topBaseActivity = (BaseActivity) topActivity;
            OrderNavigator.showCloseDialogWithLongClick(new CloseDialogConfig.Builder().content(msg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityTracker.getInstance().finishAllActivities();
                }
            }, onLongClickListener, topBaseActivity.getSupportFragmentManager(), CloseConfigDialog.class.getSimpleName());
        }
    }

    /**
     * The flag defaults to true and is set to false right after the task is submitted, before the
     * check finishes, so the check runs at most once per stored flag even if it fails or the
     * process dies mid-check.
     */
    public void checkSignatureOnce(Context context) {
        boolean b = MMKVManager.decodeBooleanWithDefault("check_sign", true);
        if (b) {
            AsyncExecutor.submit(() -> {
                checkSignature(context);
            });
            MMKVManager.encode("check_sign", false);
        }
    }

    /**
     * Deletes the two WebView databases, with exceptions only printed, then the "webview" app
     * directory and the "webviewCache" folder under the cache directory. Context.getDir creates
     * its directory when missing, so the app directory normally exists here and is then removed.
     */
    public void clearWebViewCache() {

        TaggedLogger.logWarning("SecurityUtils", "清理WebView缓存数据库");
        try {
            MyApplication.instance.deleteDatabase("webview.db");
            MyApplication.instance.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File appCacheDir = new File(MyApplication.instance.getDir("webview", Context.MODE_PRIVATE).getAbsolutePath());
        TaggedLogger.logWarning("SecurityUtils", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(MyApplication.instance.getCacheDir().getAbsolutePath() + "/webviewCache");
        TaggedLogger.logWarning("SecurityUtils", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteRecursively(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteRecursively(appCacheDir);
        }

    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file 文件
     */
    private void deleteRecursively(File file) {
        TaggedLogger.logWarning("SecurityUtils", "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                FileUtils.deleteFile(file);
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File content : files) {
                    deleteRecursively(content);
                }
            }

            // Reached for files and directories alike; for a directory this runs after its
            // contents are gone.
            FileUtils.deleteFile(file);
        } else {
            TaggedLogger.logWarning("SecurityUtils", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * CookieSyncManager.createInstance runs only below Lollipop. Cookies stay accepted afterwards;
     * only the stored session and persistent cookies are removed.
     */
    public void clearCookies() {

        TaggedLogger.logWarning("SecurityUtils", "移除cookie");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(MyApplication.instance);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }


    /**
     * Detaches the chrome client, turns off JavaScript and clears this view's cache including disk
     * files, then deletes the app-wide WebView files, which affects every WebView in the app.
     */
    public void clearWebView(WebView mWebView) {
        TaggedLogger.logWarning("SecurityUtils", "移除WebView的缓存");
        mWebView.setWebChromeClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearCache(true);
        clearWebViewCache();
    }

    public boolean isRootDevice() {
        return RootUtils.isRooted();
    }

    /**
     * Posts the signing certificate hash from SignatureHelper. Success and transport errors both
     * call onComplete, so only a business error from the server calls onFailure, with the server's
     * message. The super calls keep the base callback's own error handling.
     */
    public void checkRemote(Context context, String url, final VerifyCallback callback) {
        SignatureHelper helper = new SignatureHelper(context);
        HttpRequest httpMessage = new HttpRequest(url);
        httpMessage.addParam("hash", helper.getSignatureHash());
        httpMessage.setShowDialog(false);
        HttpClient.post(httpMessage, new KsaHttpCallback<String>(context,false) {
            @Override
            public void onSuccess(String response) {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e, boolean isNetwork) {
                super.onError(e, isNetwork);
                callback.onComplete();
            }

            @Override
            public void onBusinessError(String code, String message) {
                super.onBusinessError(code, message);
                callback.onFailure(message);
            }
        });
    }

    /**
     * checkRemote calls exactly one of these methods per request.
     */
    public interface VerifyCallback {
        void onComplete();

        void onFailure(String msg);
    }

}
