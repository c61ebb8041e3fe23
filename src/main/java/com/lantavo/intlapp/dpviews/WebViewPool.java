/*
 * Keeps up to two configured LollipopFixedWebView instances in a static stack so an activity can
 * get one without building it on demand. The pool only fills by itself after registerLifecycle is
 * called. Each activity creation or destruction then queues a one-shot idle task that adds one
 * WebView while fewer than two are held. obtainWebView pops or builds one, then rebinds its
 * context to the activity.
 */
package com.lantavo.intlapp.dpviews;

import android.app.Activity;
import android.app.Application;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantavo.intlapp.utils.LogUtils;
import com.lantavo.intlapp.utils.WebViewUtils;

import java.util.Stack;

public class WebViewPool {
    private static final Stack<LollipopFixedWebView> webViews = new Stack<>();

    private LollipopFixedWebView createWebView(Application application) {
        // Built on the Application inside a MutableContextWrapper, so a pooled view's context is
        // the Application until obtainWebView swaps it. It is configured by WebViewUtils before it
        // is pooled or returned.
        LollipopFixedWebView webView = new LollipopFixedWebView(new MutableContextWrapper(application));
        WebViewUtils.configureWebView(webView); // webView加载配置
        LogUtils.logDebug("Create webView finished.");
        return webView;
    }

    public static WebViewPool getInstance() {
        return WebViewPoolHolder.instance;
    }

    // 空闲时补充池中WebView（最多2个），返回false表示只执行一次
    private boolean fillPool(Application application) {
        // Adds one WebView per idle run, and returning false drops the handler, so filling from
        // empty to two takes two scheduled fills.
        if (webViews.size() < 2) {
            LollipopFixedWebView webView = createWebView(application);
            webViews.push(webView);
        }
        return false;
    }

    public LollipopFixedWebView obtainWebView(Activity activity) {
        final LollipopFixedWebView webView;
        if (webViews == null || webViews.isEmpty()) {
            webView = createWebView(activity.getApplication());
        } else {
            webView = webViews.pop();
            LogUtils.logDebug("pop webView from stack.");
        }
        // 重新绑定context到 baseContext
        ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
        return webView;
    }

    public void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                scheduleFill(application);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                scheduleFill(application);
            }
        });
    }

    public void scheduleFill(final Application context) {
        // Must be called on a thread with a Looper, since the idle handler joins that thread's
        // queue.
        Looper.myQueue().addIdleHandler(() -> fillPool(context));
    }

    private WebViewPool() {

    }

    // 使用内部类，保证指挥在使用时才加载
    private static class WebViewPoolHolder {
        private static final WebViewPool instance = new WebViewPool();
    }
}
