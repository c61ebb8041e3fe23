/*
 * Adds a per-request SSL settings factory to the parameter and header maps of HttpParams.
 */
package com.example.dpnetword.support;

import com.lantavo.intlapp.utils.SslUtils;
import com.example.dpnetword.HttpRequest;

/**
 * 提供了参数，headers， sslBean等的providers
 */
public interface HttpConfigProvider extends HttpParams {


    SslUtils.SslBean createRequestConfig(HttpRequest request);

}
