/*
 * Keeps process-wide network state in static fields. init stores the Config and its Context and
 * creates a new instance, and HttpClient reads config on every send.
 */
package com.example.dpnetword;

import android.content.Context;
import android.util.SparseArray;

import com.example.dpnetword.callback.BaseCallback;
import com.example.dpnetword.support.HttpParams;

import java.util.LinkedList;

import okhttp3.Cookie;

/**
 * Holds the application's network configuration; init is called once from Application.onCreate.
 */
public class NetworkManager {

    public static NetworkManager instance;
    /**
     * Null until init runs; calling init again replaces it for every later request.
     */
    public static Config config;
    public static Context appContext;

    public static synchronized void init(Config cfg) {
        config = cfg;
        // The Context is read from the Config only once, at init.
        appContext = cfg.getContext();
        instance = new NetworkManager();
    }

    public interface Config {

        Context getContext();

        /**
         * Called once per request: the params object signs the common params it last returned.
         */
        HttpParams getHttpParams();

        SparseArray<LinkedList<Cookie>> getCookies();

        /**
         * Processes every response: decode, parse, success / business error / login decision.
         */
        BaseCallback.EntityHandler<?> getDefaultCallback();
    }
}
