/*
 * Base class for request callbacks that parse a JSON response into T and route it by the server's
 * state field. The constructor requires NetworkManager to be initialised, keeps the context only
 * weakly, and can open a loading dialog right away. When a response arrives, onResponse dismisses
 * the dialog and passes the response to the processor in defaultConfig. A ResponseHandler reads
 * the body, decrypts it unless decoding is off, logs it and hands it to handleResponse.
 * EntityHandler then parses T, notifies listeners, and posts onSuccess, onBusinessError or
 * onLoginRequired to the main thread, with onFinished always posted last.
 */
package com.example.dpnetword.callback;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.exception.DecodeException;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.GenericTypeUtil;
import com.lantavo.intlapp.utils.SslUtils;
import com.lantavo.intlapp.utils.ToastUtils;
import com.lantavo.intlapp.utils.TripleDesCrypto;
import com.example.dpnetword.NetworkManager;
import com.example.dpnetword.entity.BaseResponseEntity;
import com.example.dpnetword.support.HttpLogger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.jetbrains.annotations.Nullable;

import app.JsonConverter;
import com.lantavo.intlapp.utils.LogUtils;

/**
 * 所有请求回调的基类封装
 */
public abstract class BaseCallback<T> extends BaseRequest<T> {

    /**
     * Gets the decoded body and the parsed object before any state checks run, on the thread that
     * runs handleResponse rather than on the main thread.
     */
    public interface Listener<T> {

        void onResult(String body, T object);
    }

    /**
     * 样式，4097时不解码响应，4098时对话框不可取消
     */
    private int dialogStyle;

    /**
     * 是否显示Dialog
     */
    protected boolean showDialog = false;

    /**
     * When true, EntityHandler never calls onBusinessError: a needLogin response with a state
     * other than "11" goes to onLoginRequired, and every other response goes to onSuccess.
     */
    boolean loginCheck = false;

    /**
     * When false, ResponseHandler passes the raw body straight to logging and parsing.
     */
    boolean decodeEnabled = true;

    boolean enabled = true;

    /**
     * Set to true only in onFinished.
     */
    boolean finished;

    /**
     * Created lazily by addListener and stays null until the first listener is added.
     */
    List<Listener<T>> listeners;

    /**
     * Passed as the log tag to HttpLogger for response and error logging.
     */
    private static final String TAG = "c";

    /**
     * Collects the constructor options; the defaults are a shown dialog, no login check, style -1
     * and no preset DialogHandle.
     */
    public static class Builder {

        Context context;

        boolean showDialog = true;

        boolean loginCheck = false;

        int style = -1;

        DialogHandle dialog;

        public static Builder create(Context context) {
            return new Builder(context);
        }


        private Builder(Context context) {
            this.context = context;
        }

        public Builder setLoginCheck(boolean loginCheck) {
            this.loginCheck = loginCheck;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }
    }

    public BaseCallback(Context context) {
        this(context, true);
    }

    public BaseCallback(Context context, boolean showDialog) {
        this(context, showDialog, false);
    }

    public BaseCallback(Context context, boolean showDialog, boolean loginCheck) {
        this(context, showDialog, loginCheck, -1);
    }

    /**
     * The shorter constructors chain down to here, so omitted arguments default to showDialog
     * true, loginCheck false and style -1.
     */
    public BaseCallback(Context context, boolean showDialog, boolean loginCheck, int style) {
        this(Builder.create(context).setShowDialog(showDialog).setLoginCheck(loginCheck).setStyle(style));
    }

    public BaseCallback(Builder builder) {
        // Fails fast if NetworkManager.init has not run, before any state is set.
        if (NetworkManager.instance == null) {
            throw new RuntimeException(NetworkManager.class.getSimpleName() + ".init is not called");
        }
        finished = false;
        contextRef = new WeakReference<>(builder.context);
        showDialog = builder.showDialog;
        loginCheck = builder.loginCheck;
        // Must be assigned before createDialog below, because the overridden createDialog reads
        // dialogStyle to decide whether the dialog can be cancelled.
        dialogStyle = builder.style;
        callback = builder.dialog;
        // The dialog starts at construction, not when the request is sent, so creating a callback
        // with the default showDialog=true shows a dialog at once.
        if (showDialog) {
            if (callback == null) {
                Dialog _dialog = createDialog(contextRef.get());
                callback = new DialogWrapper(_dialog);
            }
            notifyStart();
        }
        if (dialogStyle == 4097) {
            decodeEnabled = false;
        }
    }

    /**
     * Every handler callback is dispatched through this method, so subclass hooks run on the main
     * thread even when the response is processed elsewhere.
     */
    public void runOnMain(final Runnable runnable) {
        AsyncExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    public void showToast(String note) {
        if (!TextUtils.isEmpty(note)) {
            ToastUtils.show(note);
        }
    }

    /**
     * Only an SSLHandshakeException leads to a toast; other errors are ignored here, and a failure
     * while showing the toast is only printed.
     */
    protected void handleError(Throwable ex) {
        try {
            if (ex instanceof SSLHandshakeException) {
                ToastUtils.show(SslUtils.getUnsafeConnectionMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ResponseHandler posts this in its finally block, so it follows every success, error or
     * cancellation path.
     */
    @Override
    public void onFinished() {
        finished = true;
        notifyComplete();
        LogUtils.logDebug("onFinished");
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // notifyComplete can run several times for one request, from onResponse, onError and then
        // onFinished.
        notifyComplete();
        handleError(ex);
    }

    @Override
    public void onCancelled(Exception ex) {
        notifyComplete();
        LogUtils.logWarn("onCancelled, caused by " + ex);
    }

    @Override
    public void onResponse(Response response) {
        // The dialog is dismissed before the body is read; with no defaultConfig, nothing else
        // happens and onFinished is never posted.
        notifyComplete();
        if (defaultConfig != null) {
            defaultConfig.process(this, response);
        }
    }

    /**
     * {@link LoadingDialog}会调用setCancelableFlag,其它则会调用setCancelable
     */
    @NonNull
    @Override
    protected final Dialog createDialog(Context context) {
        Dialog dialog = super.createDialog(context);
        // Only style 4098 makes the dialog non-cancelable; for example, the default style -1 gives
        // cancelable = true.
        boolean cancelable = dialogStyle != 4098;
        if (dialog instanceof LoadingDialog) {
            LoadingDialog _loading = (LoadingDialog) dialog;
            _loading.setCancelableFlag(cancelable);
        } else {
            dialog.setCancelable(cancelable);
        }
        return dialog;
    }

    /**
     * Synchronized so that concurrent first calls create a single list; listeners are kept in the
     * order they were added.
     */
    public synchronized BaseCallback<T> addListener(Listener<T> listener) {
        if (listeners == null) {
            listeners = new LinkedList<Listener<T>>();
        }
        listeners.add(listener);
        return this;
    }

    /**
     * If a listener throws, the exception reaches handleResponse's catch block, which reports it
     * through onException and onError instead of onSuccess.
     */
    public void notifyListeners(String body, T object) {
        List<Listener<T>> _listeners = listeners;
        if (_listeners != null) {
            for (Listener<T> item : _listeners) {
                item.onResult(body, object);
            }
        }
    }

    /**
     * process is package-private, so concrete processors must sit in this package or extend
     * ResponseHandler.
     */
    public static abstract class ResponseProcessor {

        abstract <T> void process(BaseCallback<T> callback, Response response);
    }

    /**
     * Fixed pipeline: read the whole body, decode it, log it, then delegate to handleResponse.
     */
    abstract static class ResponseHandler extends ResponseProcessor {

        protected Response response;

        @Override
        <T> void process(final BaseCallback<T> callback, Response response) {
            // Stored so that subclass hooks can read the response currently being processed.
            this.response = response;
            Request request = response.request();
            String url = request.url().toString();
            try {
                // Reads the entire body into memory as a single string.
                String body = response.body().string();
                if (callback.decodeEnabled) {
                    body = decode(callback, body);
                }
                logResponse(response, body, callback);
                handleResponse(callback, body);
            } catch (SocketException | StreamResetException ex) {
                LogUtils.logError("request cancel:" + url);
                LogUtils.logError(ex.getMessage());
                final IOException _ex = ex;
                callback.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancelled(_ex);
                    }
                });
            } catch (Exception ex) {
                logError(request, ex);
                final Exception exception = ex;
                callback.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(exception);
                        callback.onError(exception, false);
                    }
                });
            } finally {
                // onFinished is posted after any post from the catch blocks, so it runs on every
                // path, including success.
                callback.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished();
                    }
                });
            }
        }

        /**
         * Default decoding runs TripleDesCrypto.decrypt over the whole body; subclasses may
         * override it.
         */
        protected String decode(BaseCallback<?> callback, String body) throws DecodeException {
            return TripleDesCrypto.decrypt(body);
        }

        protected void logError(Request request, Exception ex) {
            HttpLogger.logError(TAG, request, ex);
        }

        protected <T> void logResponse(Response response, String body, BaseCallback<T> callback) {
            HttpLogger.logResponse(TAG, response, body, callback);
        }

        protected abstract <T> void handleResponse(BaseCallback<T> callback, String body);
    }

    /**
     * P is the entity type handed to onEntityParsed; the cast to it is unchecked, so a wrong P
     * fails only when the subclass uses the value.
     */
    public static abstract class EntityHandler<P> extends ResponseHandler {

        /**
         * Reuses the parsed object when T is itself a BaseResponseEntity; otherwise it parses the
         * body again as the raw envelope with fastjson. A null result sends handleResponse to
         * onError.
         */
        @Nullable
        private <T> BaseResponseEntity<?> parseEntity(String body, T t) {
            if (t instanceof BaseResponseEntity<?>) {
                return (BaseResponseEntity<?>) t;
            }
            return JSON.parseObject(body, BaseResponseEntity.class);
        }

        @Override
        protected <T> void handleResponse(final BaseCallback<T> callback, String body) {
            try {
                // Parsing and listener notification run on the calling thread; only the routing
                // below is posted to the main thread.
                final T t = callback.parseBody(body);
                callback.notifyListeners(body, t);
                final BaseResponseEntity<?> entity = parseEntity(body, t);
                callback.runOnMain(new Runnable() {

                    @Override
                    public void run() {
                        if (entity != null) {
                            String state = entity.getState();
                            String note = entity.getNote();
                            String tag = callback.getTag();
                            Context context = callback.getContext();
                            if (callback.loginCheck) {
                                boolean needLogin = entity.isNeedLogin();
                                // Example with loginCheck on: state "11" gives onSuccess even if
                                // needLogin is true; any other state with needLogin true shows the
                                // note and calls onLoginRequired; any other state with needLogin
                                // false still gives onSuccess.
                                if (!"11".equals(state) && needLogin) {
                                    callback.showToast(note);
                                    onLoginRequired(context, callback, tag);
                                } else {
                                    callback.onSuccess(t);
                                }
                            } else if ("11".equals(state)) {
                                callback.onSuccess(t);
                            } else {
                                callback.showToast(note);
                                callback.onBusinessError(body, note == null ? "" : note);
                                if (entity.isNeedLogin()) {
                                    onLoginRequired(context, callback, tag);
                                }
                            }
                            // Runs after every branch above whenever an entity was parsed,
                            // including login and business-error cases.
                            onEntityParsed(context, callback, (P) entity);
                        } else {
                            callback.onError(new Throwable("Could not parse backend's return data"), false);
                        }
                    }
                });
            } catch (final Exception ex) {
                callback.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(ex);
                        callback.onError(new Throwable(ex), false);
                    }
                });
            }
        }

        protected abstract void onLoginRequired(Context context, BaseCallback<?> callback, String tag);

        protected abstract void onEntityParsed(Context context, BaseCallback<?> callback, P entity);
    }


    /**
     * 解析子类声明的泛型参数类型
     */
    public Type resolveType(Class<?> subClass) {
        // Takes the first type argument given to BaseCallback by the subclass's generic
        // superclass; for example, an anonymous new BaseCallback<Foo>(ctx){} resolves to Foo.
        Type superClass = subClass.getGenericSuperclass();
        Type type = GenericTypeUtil.resolveTypeArgument(superClass, BaseCallback.class, 0);
        LogUtils.logInfo(String.format("url{%s}, subClass{%s}, genericSuperClass{%s}, parameterizedType{%s}", getRequest().getUrl(), subClass, superClass, type));
        return type;
    }


    public boolean isDecodeEnabled() {
        return decodeEnabled;
    }

    /**
     * 解析响应，外部可以覆写自行实现
     */
    public T parseBody(String body) {
        // Called from EntityHandler before the state checks; override it for bodies that
        // JsonConverter cannot map to the resolved type.
        return JsonConverter.fromJson(body, resolveType(this.getClass()));
    }

    /**
     * Empty hook, called just before onError whenever processing or parsing throws.
     */
    public void onException(Exception ex) {

    }

    /**
     * 处理state不为“11”的响应信息
     * @param msg 服务器返回的信息
     */
    public void onBusinessError(String body, String msg) {

    }
}
