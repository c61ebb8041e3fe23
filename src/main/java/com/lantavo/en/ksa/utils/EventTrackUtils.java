/*
 * Sends fire-and-forget event-tracking requests that carry a type string, with at most one request
 * in flight. Each call cancels the previous request through the shared static handle before
 * sending, and the response is ignored without any toast.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;

import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;

public class EventTrackUtils {
    /**
     * Holds the handle of the latest tracking request, so the next call can cancel it.
     */
    private static RequestHandle trackRequest;

    public static void track(Context context, String type) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.eventPublishUrl);
        httpRequest.addParam("type", type);
        // Cancel the previous tracking request before sending a new one
        HttpClient.cancel(trackRequest, "EventTrackUtils");
        trackRequest = HttpClient.send(
                httpRequest,
                new KsaHttpCallback<String>(context, false) {
                    @Override
                    public void showToast(String resId) {}

                    @Override
                    public void onSuccess(String responseData) {

                    }
                });
    }
}
