/*
 * Turns an HttpRequest into an OkHttp call and reports the outcome to the callback. Every public
 * verb ends in send with a get flag. build makes the Request; send then derives a client from the
 * shared base, adds a ParamInterceptor and, for GETs, a RetryInterceptor, and applies timeouts and
 * pinning. It binds the call to the callback's context through LifecycleHelper and enqueues it.
 * Build errors, failures and cancellations reach onError or onCancelled, then onFinished, on the
 * main thread. NetworkManager.init must run first, because send reads NetworkManager.config.
 */
package com.example.dpnetword;

import androidx.annotation.NonNull;

import com.example.dpnetword.callback.BaseCallback;
import com.example.dpnetword.callback.BaseRequest;
import com.example.dpnetword.callback.DownloadCallback;
import com.example.dpnetword.interceptor.ParamInterceptor;
import com.example.dpnetword.interceptor.RetryInterceptor;
import com.example.dpnetword.support.HttpConfigProvider;
import com.example.dpnetword.support.HttpParams;
import com.example.dpnetword.support.LifecycleHelper;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.LogUtils;
import com.lantavo.intlapp.utils.SslUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends an HttpRequest and hands the answer to its callback; the callback's methods run on the main
 * thread, but for onResponse, which decodes and parses off it. Every verb but get and download is a
 * POST.
 */
public class HttpClient {

    /**
     * This is the default for connect, read and write timeouts. A request's own connect or read
     * timeout above zero replaces the first two; the write timeout stays at 15 s.
     */
    private static final int TIMEOUT_SECONDS = 15;
    /**
     * The retry count given to RetryInterceptor, which only GET and download calls get.
     */
    private static final int MAX_RETRIES = 1;
    private static final MediaType MEDIA_TYPE_FILE = MediaType.get("application/octet-stream");
    /**
     * Built once by base(); per-call clients come from its newBuilder, so they share its
     * connection pool and dispatcher.
     */
    private static OkHttpClient base;

    /**
     * This method and the seven aliases below are identical: each one POSTs through send with get
     * set to false.
     */
    public static RequestHandle execute(HttpRequest request, BaseCallback<?> callback) {
        return send(request, callback, false);
    }

    public static RequestHandle send(HttpRequest request, BaseCallback<?> callback) {
        return send(request, callback, false);
    }

    public static RequestHandle request(HttpRequest request, BaseCallback<?> callback) {
        return send(request, callback, false);
    }

    public static RequestHandle post(HttpRequest request, BaseCallback<?> callback) {
        return send(request, callback, false);
    }

    public static RequestHandle enqueue(HttpRequest request, BaseCallback<?> callback) {
        return send(request, callback, false);
    }

    public static RequestHandle sendRequest(HttpRequest request, BaseCallback<?> callback) {
        return send(request, callback, false);
    }

    public static RequestHandle requestString(HttpRequest request, BaseCallback<?> callback) {
        return send(request, callback, false);
    }

    public static RequestHandle requestEntity(HttpRequest request, BaseCallback<?> callback) {
        return send(request, callback, false);
    }

    /**
     * The tag reaches the callback's onLoginRequired.
     */
    public static RequestHandle requestWithUrl(String tag, HttpRequest request, BaseCallback<?> callback) {
        callback.setTag(tag);
        return send(request, callback, false);
    }

    public static RequestHandle get(HttpRequest request, BaseCallback<?> callback) {
        return send(request, callback, true);
    }

    /**
     * GETs into target; resumable asks for the bytes after those already in target.
     */
    public static RequestHandle download(HttpRequest request, boolean resumable, File target, DownloadCallback callback) {
        request.filePath = target.getPath();
        request.resumable = resumable;
        return send(request, callback, true);
    }

    /**
     * A null handle (nothing sent yet) is ignored.
     */
    public static void cancel(RequestHandle handle, String reason) {
        // send returns null when the request cannot be built, so a caller may pass null here.
        if (handle != null) {
            LogUtils.logWarn("cancel: " + reason);
            handle.cancel();
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot each build a separate base client.
     */
    private static synchronized OkHttpClient base() {
        if (base == null) {
            base = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return base;
    }

    private static RequestHandle send(HttpRequest request, final BaseRequest<?> callback, boolean get) {
        final Request okRequest;
        try {
            okRequest = build(request, get);
        } catch (final RuntimeException e) {
            AsyncExecutor.runOnMainThread(() -> {
                callback.onError(e, true);
                callback.onFinished();
            });
            return null;
        }
        // One params object per request serves both the ParamInterceptor and the pinning check
        // below.
        HttpParams params = NetworkManager.config.getHttpParams();
        // Interceptors go on the derived builder, so the shared base never accumulates them.
        OkHttpClient.Builder builder = base().newBuilder().addInterceptor(new ParamInterceptor(params, request));
        if (get) {
            builder.addInterceptor(new RetryInterceptor(MAX_RETRIES));
        }
        // Values are in milliseconds: setTimeout(30000) gives 30 s for connect and read, while
        // zero, the default, keeps 15 s.
        if (request.connectTimeout > 0) {
            builder.connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (request.readTimeout > 0) {
            builder.readTimeout(request.readTimeout, TimeUnit.MILLISECONDS);
        }
        // When this check fails, or createRequestConfig returns null, the client keeps OkHttp's
        // default TLS setup.
        if (request.sslPinning && params instanceof HttpConfigProvider) {
            SslUtils.SslBean ssl = ((HttpConfigProvider) params).createRequestConfig(request);
            if (ssl != null) {
                builder.sslSocketFactory(ssl.sslContext.getSocketFactory(), ssl.trustManager);
            }
        }
        Call call = builder.build().newCall(okRequest);
        // The call is bound before enqueue, so the binding exists before a completion callback
        // unbinds it.
        RequestHandle handle = LifecycleHelper.bindLifecycle(callback.getContext(), call, request.getUrl());
        // The request, handle and start time in nanoseconds are set before enqueue, so every
        // callback method can read them.
        callback.setRequest(request);
        callback.setConfig(handle);
        callback.setTimeout(System.nanoTime());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LifecycleHelper.unbindLifecycle(callback.getContext(), call);
                AsyncExecutor.runOnMainThread(() -> {
                    if (call.isCanceled()) {
                        callback.onCancelled(e);
                    } else {
                        callback.onError(e, true);
                    }
                    callback.onFinished();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                LifecycleHelper.unbindLifecycle(callback.getContext(), call);
                try {
                    // A response that arrives after cancel becomes a failure, so the caller sees
                    // onCancelled instead of a result.
                    if (call.isCanceled()) {
                        onFailure(call, new IOException("Canceled"));
                    } else {
                        // This runs on OkHttp's thread, and the body must be read here, because
                        // the finally block closes it.
                        callback.onResponse(response);
                    }
                } finally {
                    response.close();
                }
            }
        });
        return handle;
    }

    private static Request build(HttpRequest request, boolean get) {
        Request.Builder builder = new Request.Builder();
        if (!get) {
            return builder.url(request.getUrl()).post(body(request)).build();
        }
        // Params are appended after any query already in the URL: .../list?a=1 with param b=2
        // gives ?a=1&b=2.
        HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        // Resumes only from a non-empty file: 1024 bytes already in target give bytes=1024-, while
        // a missing or empty file downloads from the start.
        if (request.resumable && request.filePath != null && new File(request.filePath).length() > 0) {
            builder.header("Range", "bytes=" + new File(request.filePath).length() + "-");
        }
        return builder.url(url.build()).build();
    }

    private static RequestBody body(HttpRequest request) {
        // Multipart takes priority: with any file or the multipart flag set, body content and body
        // params are not sent.
        if (request.multipart || !request.files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : request.files) {
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(file.getValue(), MEDIA_TYPE_FILE));
            }
            return multipart.build();
        }
        // A JSON body carries only getBodyContent; params are not written into it here.
        if (request.isJson()) {
            String json = request.getBodyContent();
            // If the JSON flag is set but there is no content and no body params, the body sent is
            // {}.
            return RequestBody.create(json == null ? "{}" : json, HttpConstants.MEDIA_TYPE_JSON);
        }
        // Otherwise the body is a url-encoded form of params in insertion order; with no params it
        // is empty.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }
}
