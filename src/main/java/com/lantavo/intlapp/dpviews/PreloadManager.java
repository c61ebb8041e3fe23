/*
 * Keeps a pool of up to two LoadMaster instances so callers can get one without building it at
 * that moment. After initialize or initializeWithListener, each activity creation or destruction
 * queues a one-shot idle task that adds one instance while fewer than two are pooled.
 * obtainLoadMaster pops one, or builds one when the pool is empty, then points its
 * MutableContextWrapper at the caller's context. The optional factory shapes creation, and the
 * listener hears pushes and pops.
 */
package com.lantavo.intlapp.dpviews;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantavo.intlapp.utils.LogUtils;

import java.util.Stack;

public class PreloadManager {
    private LoadMasterFactory factory;

    private LoadMasterListener listener;

    /**
     * Static, so it is shared through the single instance from getInstance. fillPool keeps it to
     * at most two entries, and obtainLoadMaster only ever removes from it.
     */
    private static final Stack<LoadMaster> loadMasters = new Stack<>();

    /**
     * Uses the factory when one is set, otherwise the LoadMaster constructor. Either way the
     * context is wrapped in a new MutableContextWrapper so obtainLoadMaster can swap it later.
     */
    private LoadMaster createLoadMaster(Context context) {
        LoadMaster loadMaster;
        if (getFactory() != null) {
            loadMaster = getFactory().createLoadMaster(new MutableContextWrapper(context));
        } else {
            loadMaster = new LoadMaster(new MutableContextWrapper(context));
        }
        LogUtils.logInfo("Create loadMaster finished. loadMaster: " + loadMaster);
        return loadMaster;
    }

    public static PreloadManager getInstance() {
        return PreloadManagerHolder.instance;
    }

    // 空闲时补充池中实例（最多2个），返回false表示只执行一次
    private boolean fillPool(Application application) {
        // Adds at most one instance per run. With the stack empty, two idle runs are needed to
        // reach two, and a third run finds size 2 and does nothing.
        if (loadMasters.size() < 2) {
            LoadMaster webView = createLoadMaster(application);
            loadMasters.push(webView);
            if (null != listener) {
                listener.onPushed(webView);
            }
        }
        // Returning false removes this idle handler after one run, so each scheduleFill call gives
        // exactly one fill attempt.
        return false;
    }

    public LoadMaster obtainLoadMaster(Context context) {
        if (loadMasters == null || loadMasters.isEmpty()) {
            LoadMaster loadMaster = createLoadMaster(context);
            // 重新绑定context到 baseContext
            ((MutableContextWrapper) loadMaster.getContext()).setBaseContext(context);
            return loadMaster;
        } else {
            // Pooled instances were built on the Application, so the base context is switched to
            // the caller's context before hand-out.
            LoadMaster webView = loadMasters.pop();
            LogUtils.logDebug("pop loadMaster from stack. loadMaster: " + webView);
            // 重新绑定context到 baseContext
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
            if (null != listener) {
                listener.onPopped(webView);
            }
            return webView;
        }
    }

    public LoadMasterFactory getFactory() {
        return factory;
    }

    /**
     * 初始化
     *
     * @param application Application的实例
     * @param factory     负责生成LoadMaster
     */
    public void initialize(Application application, LoadMasterFactory factory) {
        initializeWithListener(application, factory, null);
    }


    /**
     * 带回调的初始化
     *
     * @param application Application的实例
     * @param factory     负责生成LoadMaster
     * @param listener    回调监听器
     */
    public void initializeWithListener(Application application, LoadMasterFactory factory, LoadMasterListener listener) {
        setFactory(factory);
        setListener(listener);
        // Both creation and destruction of any activity schedule a fill, so the pool is topped up
        // again after instances are taken.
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


    public void scheduleFill(final Application application) {
        // Looper.myQueue() is the calling thread's queue, so this must run on a thread with a
        // Looper. The fill happens when that queue next goes idle.
        Looper.myQueue().addIdleHandler(() -> fillPool(application));
    }


    public void setFactory(LoadMasterFactory factory) {
        this.factory = factory;
    }

    public void setListener(LoadMasterListener listener) {
        this.listener = listener;
    }

    /**
     * 负责生成LoadMaster
     */
    public interface LoadMasterFactory {
        /**
         * 生成LoadMaster
         */
        LoadMaster createLoadMaster(Context context);
    }

    public interface LoadMasterListener {
        /**
         * 填入池中时回调
         */
        void onPushed(LoadMaster master);

        /**
         * 从池中获取 回调
         */
        void onPopped(LoadMaster master);
    }

    private PreloadManager() {

    }

    // 使用内部类，保证指挥在使用时才加载
    private static class PreloadManagerHolder {
        private static final PreloadManager instance = new PreloadManager();
    }
}
