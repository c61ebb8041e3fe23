/*
 * Interceptor that merges the configured parameters and headers into every outgoing request. For
 * GET it rebuilds the query string. For POST it rebuilds form, multipart or JSON bodies according
 * to the body type and the HttpRequest settings. Headers are appended for every method, and any
 * other method gets only the headers.
 */
package com.example.dpnetword.interceptor;

import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.example.dpnetword.HttpConstants;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.orther.FormBodyBuilder;
import com.example.dpnetword.support.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 这是添加请求参数拦截器，根据不同的逻辑添加参数
 */
public class ParamInterceptor implements Interceptor {

    /**
     * Supplies the parameter map, which the GET and form branches also write into, and the headers
     * added to each request.
     */
    HttpParams requestConfig;

    /**
     * Chooses the form body implementation, decides whether JSON parameters go in the URL, and
     * accumulates and renders the JSON body.
     */
    HttpRequest bodyBuilder;

    public ParamInterceptor(HttpParams requestConfig, HttpRequest bodyBuilder) {
        this.requestConfig = requestConfig;
        this.bodyBuilder = bodyBuilder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        Map<String, String> params = requestConfig.getParams();
        Request.Builder builder = request.newBuilder();
        if ("GET".equals(method)) {
            HttpUrl url = request.url();
            //获取url中的参数，主要是处理同一个参数
            String originalUrl = url.toString();
            // The new URL keeps everything before the first '?'; the old query is merged into
            // params and then re-added.
            int position = originalUrl.indexOf("?");
            String baseUrl = (position != -1) ? url.toString().substring(0, position) : originalUrl.toString();
            HttpUrl.Builder newurl = HttpUrl.parse(baseUrl).newBuilder();
            int size = url.querySize();
            for (int i = 0; i < size; i++) {
                String name = url.queryParameterName(i);
                String value = url.queryParameterValue(i);
                // Configured values win over query values, and for repeated names only the first
                // is kept; for example, a=1&a=2 with no configured a gives a=1, while a configured
                // a=9 gives a=9.
                if (!params.containsKey(name)) {
                    params.put(name, value);
                }
            }
            // put 到新的url中
            for (Map.Entry<String, String> entry : params.entrySet()) {
                newurl.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(newurl.build());
        } else if ("POST".equals(method)) {
            RequestBody requestbody = request.body();
            if (requestbody instanceof FormBody) {
                FormBody.Builder b;
                // Unlike GET, form fields overwrite configured parameters with the same name.
                for (int i = 0; i < ((FormBody) requestbody).size(); i++) {
                    String value = ((FormBody) requestbody).value(i);
                    String Name = ((FormBody) requestbody).name(i);
                    params.put(Name, value);
                }
                //重新构造一个FormBody
                if (bodyBuilder.useStandardFormBody()) {
                    b = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String value = entry.getValue();
                        // Null or empty values are sent as empty strings, never dropped.
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                        b.add(entry.getKey(), value);
                    }
                    requestbody = b.build();
                } else {
                    FormBodyBuilder.Builder b1 = new FormBodyBuilder.Builder();
                    b1.setContentType(requestbody.contentType());
                    for (String key : params.keySet()) {
                        String value = params.get(key);
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                        b1.add(key, value);
                    }
                    requestbody = b1.build();
                }
            } else if (requestbody instanceof MultipartBody) {
                // Existing parts are copied unchanged and configured parameters are added after
                // them as form-data parts, so a name can appear twice.
                MultipartBody.Builder mbodyBuild = new MultipartBody.Builder().setType(((MultipartBody) requestbody).type());
                for (MultipartBody.Part pos : ((MultipartBody) requestbody).parts()) {
                    mbodyBuild.addPart(pos);
                }
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    mbodyBuild.addFormDataPart(key, value);
                }
                requestbody = mbodyBuild.build();
            } else if (ObjectsCompat.equals(requestbody.contentType(), HttpConstants.MEDIA_TYPE_JSON)) {
                if (bodyBuilder.isParamsInUrl()) {
                    //参数加到url里面
                    HttpUrl.Builder newurl = request.url().newBuilder();
                    for (String key : params.keySet()) {
                        newurl.addQueryParameter(key, params.get(key));
                    }
                    builder.url(newurl.build());
                } else {
                    //复制url中原来的参数
                    HttpUrl url = request.url();
                    // Query parameters are copied into the body first and configured parameters
                    // afterwards; the URL itself is left as it was.
                    for (String name : url.queryParameterNames()) {
                        if (!TextUtils.isEmpty(name)) {
                            bodyBuilder.addBodyParam(name, url.queryParameter(name));
                        }
                    }
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String value = entry.getValue();
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                        bodyBuilder.addBodyParam(entry.getKey(), value);
                    }
                    String _bodyContent = bodyBuilder.getBodyContent();
                    // With nothing accumulated, an empty JSON object is sent, so the request
                    // always has a body.
                    if (_bodyContent == null) {
                        _bodyContent = "{}";
                    }
                    requestbody = RequestBody.Companion.create(_bodyContent, HttpConstants.MEDIA_TYPE_JSON);
                }
            }
            builder.post(requestbody);
        }

        Map<String, String> headers = requestConfig.getHeaders();
        // add appends, so a configured header whose name already exists on the request is sent
        // with both values.
        Headers.Builder headersBuilder = request.headers().newBuilder();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                String values = headers.get(key);
                if (TextUtils.isEmpty(values)) {
                    values = "";
                }
                headersBuilder.add(key, values);
            }
        }
        builder.headers(headersBuilder.build());
        return chain.proceed(builder.build());
    }
}
