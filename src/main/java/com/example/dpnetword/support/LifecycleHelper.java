/*
 * Ties OkHttp calls to Android lifecycles and loading dialogs. bindLifecycle wraps a Call in a
 * RequestHandle and registers it with the context's DpLifecycle observer, cancelling it at once
 * when the activity is already destroyed; unbindLifecycle removes it again. setCancelListener
 * makes cancelling a dialog cancel the request through HttpClient. createLifecycle attaches a new
 * DpLifecycle observer to a FragmentActivity's lifecycle.
 */
package com.example.dpnetword.support;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.example.dpnetword.DpLifecycle;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;

import okhttp3.Call;

public class LifecycleHelper {

    public static void setCancelListener(Dialog dialog, RequestHandle config, HttpRequest request) {
        // A null dialog or handle makes this a no-op; otherwise the dialog's single cancel
        // listener is replaced.
        if (dialog == null || config == null) {
            return;
        }

        // The request URL is read only when the dialog is cancelled, and only for the log message.
        dialog.setOnCancelListener(dialogInterface ->
                HttpClient.cancel(config, "Dialog Cancel, 关闭连接: " + request.getUrl())
        );
    }

    public static DpLifecycle createLifecycle(LifecycleProvider callback) {
        // Only a FragmentActivity has a lifecycle to observe here; any other provider throws.
        if (!(callback instanceof FragmentActivity)) {
            throw new RuntimeException("callback not instanceof FragmentActivity");
        }

        DpLifecycle lifecycle = new DpLifecycle((android.content.Context) callback);
        ((FragmentActivity) callback).getLifecycle().addObserver(lifecycle);
        return lifecycle;
    }


    public static RequestHandle bindLifecycle(Context ctx, Call call, String url) {
        RequestHandle requestCall = new RequestHandle(call);
        if (ctx instanceof LifecycleProvider) {
            // Only a FragmentActivity can be reported destroyed; other providers count as live.
            boolean destroyed = isDestroyed(ctx);
            if (destroyed) {
                // prevent binding to a destroyed callback
                requestCall.cancel();
            }
            LifecycleObserver lifecycle = ((LifecycleProvider) ctx).getLifecycleObserver();
            // A destroyed context gets back a handle that is already cancelled and never bound.
            if (lifecycle instanceof DpLifecycle && !destroyed) {
                ((DpLifecycle) lifecycle).bindRequest(requestCall, url);
            }
        }
        return requestCall;
    }

    private static boolean isDestroyed(Context ctx) {
        if (ctx instanceof FragmentActivity) {
            Lifecycle.State state = ((FragmentActivity) ctx).getLifecycle().getCurrentState();
            return Lifecycle.State.DESTROYED == state;
        }

        return false;
    }

    public static void unbindLifecycle(Context ctx, Call call) {
        if (ctx instanceof LifecycleProvider) {
            LifecycleObserver lifecycle = ((LifecycleProvider) ctx).getLifecycleObserver();
            if (lifecycle instanceof DpLifecycle) {
                ((DpLifecycle) lifecycle).unbindRequest(new RequestHandle(call));
            }
        }
    }

    public interface LifecycleProvider {
        LifecycleObserver getLifecycleObserver();
    }
}
