/*
 * Supplies request parameters and headers as string-to-string maps.
 */
package com.example.dpnetword.support;

import java.util.Map;

public interface HttpParams {

    Map<String, String> getParams();

    Map<String, String> getHeaders();
}
