/*
 * Applies one fixed set of WebView settings: JavaScript and DOM storage on, file access and zoom
 * allowed, caching and database storage off, text at 100 percent, and on newer API levels
 * mixed-content compatibility plus matching service worker settings.
 */
package com.lantavo.intlapp.utils;

import android.os.Build;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

public class WebViewUtils {

    /**
     * 配置ServiceWorker
     * */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void configureServiceWorker() {
        // Service worker fetches get the same no-cache and file-access choices as the page itself.
        // Any exception from the controller is only printed, leaving the platform defaults in
        // place.
        try {
            ServiceWorkerWebSettings swSettings = ServiceWorkerController.getInstance().getServiceWorkerWebSettings();
            //不使用缓存，仅仅从网络
            swSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //拦截的文件是否允许读取文件
            swSettings.setAllowContentAccess(true);
            //是否允许加载文件
            swSettings.setAllowFileAccess(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param webView 配置自定义WebView
     */
    public static void configureWebView(WebView webView) {
        // webView must be non-null; the settings object is changed in place.
        WebSettings settings = webView.getSettings();
        //设置WebView支持JavaScript
        settings.setJavaScriptEnabled(true);
        //设置支持Dom Storage
        settings.setDomStorageEnabled(true);
        //设置JavaScript可以自动弹出窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置我们是否能够使用本地支持（处理我们的URL或许还有JavaScript这样的内建的插件）去支持文件。这个不影响文件在asset和资源中的权限。
        //默认为true。
        settings.setAllowFileAccess(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        //是否内置缩放机制
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Content debugging is a process-wide static switch, so this turns it off for every
            // WebView in the app, not only this one.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        //设置不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);

        //关闭数据库存储
        settings.setDatabaseEnabled(false);

        //显示比例
        settings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure subresources, such as images, load on secure
            // pages while others stay blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //配置ServiceWorker
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Service worker settings are global, so calling this for each WebView reapplies the
            // same values.
            configureServiceWorker();
        }
    }

}
