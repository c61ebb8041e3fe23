/*
 * Holds the per-request state for a callback-style request: a weak context reference, a request
 * handle, the HTTP request, a timeout value, a tag and an optional dialog handle. notifyStart and
 * notifyComplete post show2 and dismiss2 to the main thread, and only when a dialog handle is set.
 * getContext falls back first to the tracked current activity and then to the application context.
 * createDialog and setConfig make cancelling the loading dialog cancel the request through
 * LifecycleHelper, so the request should be set before either is called.
 */
package com.example.dpnetword.callback;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.utils.ActivityTracker;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.example.dpnetword.DialogProvider;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.NetworkManager;
import com.example.dpnetword.RequestHandle;
import com.example.dpnetword.support.LifecycleHelper;

import java.lang.ref.WeakReference;

/**
 * 带有上下文Context和配置文件的请求
 */
public abstract class BaseRequest<T> implements ResponseCallback<T> {
    WeakReference<Context> contextRef;
    RequestHandle config;
    HttpRequest request;
    long timeout;
    DialogHandle callback;
    /**
     * Read from the network configuration once, when the request object is constructed.
     */
    BaseCallback.ResponseProcessor defaultConfig = NetworkManager.config.getDefaultCallback();
    String tag;

    protected void notifyComplete() {
        if (callback != null) {
            AsyncExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.dismiss2();
                }
            });
        }
    }

    public RequestHandle getConfig() {
        return config;
    }

    public Context getContext() {
        // Refills the reference when it was never set or its context has been collected,
        // preferring the foreground activity over the application context.
        if (contextRef == null || contextRef.get() == null) {
            Context ctx = ActivityTracker.getInstance().getCurrentActivity();
            if (ctx == null) {
                ctx = NetworkManager.appContext;
            }
            setContext(ctx);

            com.orhanobut.logger.Logger.i("context is null, use context: " + ctx);
        }
        return contextRef.get();
    }

    public String getTag() {
        return tag;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setConfig(RequestHandle config) {
        this.config = config;
        // Only a DialogWrapper exposes its dialog; the cancel listener reads the request's URL
        // when the dialog is cancelled, not now.
        if (callback instanceof DialogWrapper) {
            LifecycleHelper.setCancelListener(((DialogWrapper) callback).dialogRef.get(), config, request);
        }
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRequest(HttpRequest request) {
        this.request = request;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @NonNull
    protected Dialog createDialog(Context ctx) {
        Dialog dialog;
        // An activity that implements DialogProvider supplies its own dialog; otherwise a shared
        // loading dialog is fetched or created for the context.
        if (ctx instanceof DialogProvider) {
            dialog = ((DialogProvider) ctx).providesDialog();
        } else {
            dialog = LoadingDialog.getOrCreate(ctx, null);
        }

        LifecycleHelper.setCancelListener(dialog, getConfig(), request);
        return dialog;
    }

    protected void notifyStart() {
        if (callback != null) {
            AsyncExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.show2();
                }
            });
        }
    }

}
