/*
 * Lifecycle contract a request reports through: result, error, cancellation, completion and raw
 * response.
 */
package com.example.dpnetword.callback;

import okhttp3.Response;

public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onError(Throwable t, boolean isOnCallback);

    void onCancelled(Exception e);

    void onFinished();

    void onResponse(Response response);
}
