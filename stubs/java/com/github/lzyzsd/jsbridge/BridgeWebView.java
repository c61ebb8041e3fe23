// Stand-in for jsbridge (not served): a WebView with a two-way message bridge; the page sees window.WebViewJavascriptBridge (send, callHandler, registerHandler).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** The page's side of the bridge, over the AndroidBridge interface. */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0;"
            + "function str(d){return typeof d==='string'?d:JSON.stringify(d);}"
            + "window.WebViewJavascriptBridge={"
            + "send:function(data,cb){var id='';if(cb){id='js'+(++seq);callbacks[id]=cb;}AndroidBridge.send(str(data),id);},"
            + "callHandler:function(name,data,cb){this.send(data,cb);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "_respond:function(id,data){var cb=callbacks[id];delete callbacks[id];if(cb)cb(data);},"
            + "_receive:function(name,data,id){var h=handlers[name];if(h)h(data,function(r){if(id)AndroidBridge.respond(id,str(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, CallBackFunction> pendingCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler;
    private int lastCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageSide(), "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Handles every message the page sends. */
    public void setDefaultHandler(BridgeHandler handler) {
        // Every page message lands here, whatever handler name the page's callHandler passes. The
        // public class also offers registerHandler, which routes named calls to their own Java
        // handler.
        defaultHandler = handler;
    }

    /** Calls the handler the page registered under handlerName; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "native" + (++lastCallbackId);
            pendingCallbacks.put(callbackId, callBack);
        }
        // This runs at once, so a call made before the bridge script is injected reaches no
        // handler. The public class queues such startup messages until the page has loaded.
        evaluateJavascript("WebViewJavascriptBridge._receive(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + JSONObject.quote(callbackId) + ")", null);
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /** Called by the page's JavaScript on a background thread; the work goes to the UI thread. */
    private class PageSide {

        @JavascriptInterface
        public void send(String data, String responseId) {
            post(() -> {
                if (defaultHandler != null) {
                    defaultHandler.handler(data, response -> {
                        if (responseId != null && !responseId.isEmpty()) {
                            evaluateJavascript("WebViewJavascriptBridge._respond(" + JSONObject.quote(responseId) + ","
                                    + JSONObject.quote(response) + ")", null);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(String callbackId, String data) {
            post(() -> {
                CallBackFunction callBack = pendingCallbacks.remove(callbackId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            });
        }
    }
}
