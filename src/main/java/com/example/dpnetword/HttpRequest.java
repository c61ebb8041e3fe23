/*
 * Collects what HttpClient needs to send one call, and HttpClient reads the package-private fields
 * directly. addParam splits values into text params and file parts, and body content plus body
 * params make up a JSON body. The timeout, pinning and download fields tune how the call is made.
 */
package com.example.dpnetword;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: URL, parameters, body kind, timeouts and pinning. HttpClient sends it.
 */
public class HttpRequest {

    private final String url;
    /**
     * Insertion order is kept; a repeated key replaces the value but keeps its first position.
     */
    final Map<String, String> params = new LinkedHashMap<>();
    /** The file parts in the order they were added; a name may repeat. */
    final List<Map.Entry<String, File>> files = new ArrayList<>();
    /**
     * Kept separate from params; these are only merged into the JSON body by getBodyContent.
     */
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private String bodyContent;
    boolean multipart;
    boolean jsonContent;
    /**
     * In milliseconds; zero, the default, keeps HttpClient's 15 s, and the same holds for
     * readTimeout.
     */
    long connectTimeout;
    long readTimeout;
    /**
     * Both flags start on; pinning also needs the params object to be an HttpConfigProvider.
     */
    boolean sslPinning = true;
    boolean showDialog = true;
    /**
     * Set by HttpClient.download; build reads it to add a Range header.
     */
    String filePath;
    boolean resumable;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A File becomes a file part of a multipart body; other values are sent as text, null as "".
     */
    public void addParam(String key, Object value) {
        if (value instanceof File) {
            files.add(new AbstractMap.SimpleEntry<>(key, (File) value));
        } else {
            // addParam("n", 3) stores "3", and null stores the empty string rather than "null".
            params.put(key, value == null ? "" : String.valueOf(value));
        }
    }

    /**
     * Same as addParam; the String parameter type only narrows what callers can pass.
     */
    public void put(String key, String value) {
        addParam(key, value);
    }

    public void addParameter(String key, String value) {
        addParam(key, value);
    }

    public void addFile(String key, File file) {
        addParam(key, file);
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void setAsJsonContent(boolean jsonContent) {
        this.jsonContent = jsonContent;
    }

    /**
     * A JSON object sent as the body.
     */
    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public void setJsonBody(String json) {
        setBodyContent(json);
    }

    public void addBodyParam(String key, String value) {
        bodyParams.put(key, value);
    }

    public void addBodyParameter(String key, String value) {
        addBodyParam(key, value);
    }

    /**
     * The body content with the body params merged in, keys in order; null when there is neither.
     */
    public String getBodyContent() {
        if (bodyParams.isEmpty()) {
            return bodyContent;
        }
        // Body content must parse as a JSON object. Body params follow its keys and override equal
        // ones: {"a":1} plus a=x and b=2 gives {"a":"x","b":"2"}.
        JSONObject json = bodyContent == null ? new JSONObject(true) : JSON.parseObject(bodyContent, Feature.OrderedField);
        json.putAll(bodyParams);
        // Re-serialized on every call, so the formatting of the original text is not kept.
        return json.toJSONString();
    }

    boolean isJson() {
        // Any body content or body param makes the request JSON, even without setAsJsonContent.
        return jsonContent || bodyContent != null || !bodyParams.isEmpty();
    }

    /**
     * No caller sets it: the common params of a JSON request go into its body.
     */
    public boolean isParamsInUrl() {
        return false;
    }

    /**
     * No caller sets it: form bodies are rebuilt as okhttp3.FormBody.
     */
    public boolean useStandardFormBody() {
        return true;
    }

    /**
     * Milliseconds.
     */
    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Connect and read timeout, in milliseconds.
     */
    public void setTimeout(long timeout) {
        setConnectTimeout(timeout);
        setReadTimeout(timeout);
    }

    public void setSslPinning(boolean sslPinning) {
        this.sslPinning = sslPinning;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isResumable() {
        return resumable;
    }
}
