/*
 * Wraps an OkHttp Call so callers can cancel it or check whether it was cancelled. Equality is the
 * identity of the wrapped call and hashCode follows it, so handles work as map keys, as in
 * DpLifecycle.
 */
package com.example.dpnetword;

import okhttp3.Call;

/**
 * A sent request, to cancel it. Equal when it wraps the same call.
 */
public class RequestHandle {

    private final Call call;

    public RequestHandle(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCancelled() {
        return call.isCanceled();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RequestHandle && ((RequestHandle) o).call == call;
    }

    @Override
    public int hashCode() {
        return call.hashCode();
    }
}
