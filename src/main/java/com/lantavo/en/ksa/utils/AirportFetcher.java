/*
 * Asks the server for nearby traffic data at a given longitude and latitude, and passes the parsed
 * AirportEntity or an error message to an AirportCallback. The anonymous KsaHttpCallback handles
 * each outcome. A good body is parsed with fastjson, a transport error becomes a fixed localized
 * message, and a business error passes the server's message on. The returned RequestHandle belongs
 * to the caller.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;

public class AirportFetcher {
    public static RequestHandle fetchAirport(Context context, String longitude, String latitude, String pmCode, AirportCallback callback) {
        HttpRequest request = new HttpRequest(ApiUrls.trafficNearbyListUrl);
        request.addParam("longitude", longitude);
        request.addParam("latitude", latitude);
        // A null or empty pmCode leaves the parameter out of the request.
        if (!TextUtils.isEmpty(pmCode))
            request.addParam("pmCode", pmCode);
        return HttpClient.send(request, new KsaHttpCallback<String>(context, false) {
            @Override
            public void onSuccess(String response) {
                // Any exception here is turned into onError carrying the exception message,
                // whether it comes from parsing or from the caller's own onSuccess.
                try {
                    if (callback != null)
                        callback.onSuccess(JSON.parseObject(response, AirportEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The base handling runs first. The caller then gets the localized "unavailable"
                // text rather than the exception.
                super.onError(ex, isOnCallback);
                if (callback != null)
                    callback.onError(LanguageUtils.getString("Gobal_alert_unavailable"));
            }

            @Override
            public void onBusinessError(String code, String message) {
                super.onBusinessError(code, message);
                if (callback != null)
                    callback.onError(message);
            }
        });
    }

    public interface AirportCallback {
        void onSuccess(AirportEntity airport);

        void onError(String message);
    }
}
