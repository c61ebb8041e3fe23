/*
 * Holds the JSON media type that HttpClient uses for JSON request bodies.
 */
package com.example.dpnetword;

import okhttp3.MediaType;

public class HttpConstants {

    /**
     * With the charset, as RequestBody.create(String, type) reports it; ParamInterceptor compares by equals.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");
}
