/*
 * Turns a card number into a card token using two chained requests. fetchVcesHost first asks
 * ApiUrls.vcesUrl for a host, then validateCard sends the card number to that host's validation
 * path. Results reach the caller through ValidationCallback: onSuccess with the token id, or
 * onError with a message. A loading dialog covers only the second request.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CardCheckEntity;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import org.json.JSONObject;

public class VcesValidator {
    public static void fetchVcesHost(Context context, String cardNo, ValidationCallback callback) {
        HttpClient.send(new HttpRequest(ApiUrls.vcesUrl), new KsaHttpCallback<String>(context, true, true) {
            @Override
            public void onSuccess(String response) {
                try {
                    // optString gives an empty string when "data" is missing. In that case onError
                    // is called and no second request is made. Invalid JSON throws into the catch
                    // below.
                    String vcesHost = new JSONObject(response).optString("data");
                    if (TextUtils.isEmpty(vcesHost)) {
                        if (callback != null) {
                            callback.onError("Get vces host failed.");
                        }
                    } else {
                        validateCard(context, vcesHost, cardNo, callback);
                    }
                } catch (Exception e) {
                    // A failure is both shown as a toast and passed to the callback.
                    ToastHelper.showShort(e.getMessage());
                    if (callback != null)
                        callback.onError(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Unlike validateCard, this passes on the raw exception message.
                if (callback != null)
                    callback.onError(ex.getMessage());
            }
        });
    }

    private static void validateCard(Context context, String host, String cardNo, ValidationCallback callback) {
        HttpRequest request = new HttpRequest(host + "/pan/api/visa/vces/validation");
        // cardNo must be non-null. All spaces are removed, so "1234 5678" is sent as "12345678".
        request.addParam("cardNo", cardNo.replaceAll(" ", ""));
        // The dialog is shown before the request is sent and is closed in onFinished.
        LoadingDialog loadingDialog = LoadingDialog.create(context);
        loadingDialog.show();
        HttpClient.send(request, new KsaHttpCallback<String>(context, false, true) {
            @Override
            public void onSuccess(String response) {
                CardCheckEntity checkEntity = JSON.parseObject(response, CardCheckEntity.class);
                // Only state "11" can succeed. Any other state sends the server's note to onError.
                if ("11".equals(checkEntity.getState())) {
                    CardCheckEntity.CheckData data = checkEntity.getData();
                    // Even with state "11", a missing data object or an empty id counts as a
                    // failure.
                    if (data == null || TextUtils.isEmpty(data.getId())) {
                        if (callback != null)
                            callback.onError("Get card's token failed.");
                    } else {
                        if (callback != null)
                            callback.onSuccess(data.getId());
                    }
                } else {
                    if (callback != null)
                        callback.onError(checkEntity.getNote());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (callback != null)
                    callback.onError(LanguageUtils.getString("Gobal_alert_unavailable"));
            }
        });
    }

    public interface ValidationCallback {
        void onSuccess(String cardToken);

        void onError(String message);
    }
}
