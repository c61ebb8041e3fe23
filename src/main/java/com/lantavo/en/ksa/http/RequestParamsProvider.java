/*
 * Supplies the HTTP layer's per-request settings: certificate checking, common parameters and
 * signed headers. getParams builds a sorted map of session, language, device and screen values and
 * keeps it in cachedParams. getHeaders then signs that map, so the headers depend on getParams
 * having run first and reflect its most recent call. createRequestConfig chooses certificate
 * verification for the secure host, or for any host when pinning is enabled in settings.
 */
package com.lantavo.en.ksa.http;

import android.text.TextUtils;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.airport.CerManager;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.SettingsHelper;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.SslUtils;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.support.HttpConfigProvider;
import com.example.dpnetword.support.HttpLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestParamsProvider implements HttpConfigProvider {

    /**
     * Filled by getParams; getHeaders signs whatever map was built last, so the headers
     * depend on common params being built first.
     */
    Map<String, String> cachedParams;
    @Override
    public SslUtils.SslBean createRequestConfig(HttpRequest request) {
        // URLs under ApiUrls.secureHost always get a verifier. Other hosts get one only when the
        // pinning switch is on; otherwise null is returned.
        String url = request.getUrl();
        // 1.指定域名
        if (!TextUtils.isEmpty(url) && url.startsWith(ApiUrls.secureHost)) {
            return CerManager.createCertVerifier(request);
        }

        // 2. 证书校验开关
        if (SettingsHelper.isCertPiningEnabled()) {
            return CerManager.createCertVerifier(request);
        }
        return null;
    }


    /**
     * 构业请求头部，此方法配合缓存的公共参数
     */
    @Override
    public Map<String, String> getHeaders() {
        // Before any getParams call the field is null, and an empty header map is returned.
        Map<String, String> params = cachedParams;
        return params != null ? addSignature(params) : new HashMap<>();
    }

    /**
     * 构建公共参数
     */
    @Override
    public Map<String, String> getParams() {
        // A TreeMap keeps the keys in sorted order, so the params are iterated by key.
        Map<String, String> params = new TreeMap<>();
        // The map is stored before it is filled, so getHeaders signs this same object with all the
        // entries added below.
        cachedParams = params;
        if (LoginUtils.isLoggedIn()) {
            UserInfo userInfo = LoginUtils.getCurrentUser();
            // userId and sessionId are added only for a logged-in user with a stored profile.
            if (userInfo != null) {
                params.put("userId", userInfo.getUserId());
                params.put("sessionId", userInfo.getSessionId());
            }
        }
        int width = DensityUtils.getScreenWidth(MyApplication.getInstance());
        int height = DensityUtils.getScreenHeight(MyApplication.getInstance());
        params.put("lang", ApiUrls.currentLanguage());
        params.put("device", "android");
        params.put("version", MyApplication.getVersionName());
        // Width and height are sent as decimal strings, and the resolution label is derived from
        // the width alone.
        params.put("width", width + "");
        params.put("height", height + "");
        params.put("resolution", UiFormatUtils.resolutionLabel(width));
        return params;
    }

    /**
     * 添加文档头
     */
    public Map<String,String> addSignature(Map<String,String> params){
        // The header map holds only sign and User-Agent; the params themselves are not copied into
        // it.
        Map<String,String> signature = new TreeMap<>();
        signature.put("sign", UiFormatUtils.buildSignedQuery(params));
        signature.put("User-Agent", HttpLogger.userAgent("Sample Travel"));
        return signature;
    }
}
