/*
 * Tracks a screen's in-flight requests as handle-to-URL entries. bindRequest adds an entry and
 * unbindRequest removes one. On ON_DESTROY, each remaining handle goes to HttpClient.cancel with
 * the screen name and URL as the reason, then the map is cleared and the observer detaches.
 */
package com.example.dpnetword;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cancels the requests bound to a screen when the screen is destroyed.
 */
public class DpLifecycle implements LifecycleEventObserver {

    private final String name;
    /**
     * A ConcurrentHashMap lets other threads bind or unbind while the destroy loop iterates,
     * without a ConcurrentModificationException.
     */
    private final Map<RequestHandle, String> requests = new ConcurrentHashMap<>();

    public DpLifecycle(Context context) {
        name = context.getClass().getSimpleName();
    }

    public void bindRequest(RequestHandle handle, String url) {
        requests.put(handle, url);
    }

    public void unbindRequest(RequestHandle handle) {
        requests.remove(handle);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            for (Map.Entry<RequestHandle, String> entry : requests.entrySet()) {
                HttpClient.cancel(entry.getKey(), name + " destroyed, 关闭连接: " + entry.getValue());
            }
            requests.clear();
            // Detaching here stops further events on this owner from reaching the observer.
            source.getLifecycle().removeObserver(this);
        }
    }
}
