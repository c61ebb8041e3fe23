/*
 * Formats OkHttp requests and responses into debug log text for the orhanobut Logger.
 * buildRequestInfo renders the headers and, for POST, the content type and the body decoded with
 * its charset. Each log method puts that text together with the URL and network type, plus an
 * error, a retry count or timing and result. elapsedTime turns a System.nanoTime start stamp into
 * milliseconds and flags anything over 3000 ms as slow.
 */
package com.example.dpnetword.support;

import android.text.TextUtils;

import com.lantavo.intlapp.utils.AppNameUtils;
import com.lantavo.intlapp.utils.CloseUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.example.dpnetword.NetworkManager;
import com.example.dpnetword.callback.BaseCallback;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLogger {

    //构建debug时的请求参数信息
    public static StringBuffer buildRequestInfo(Request request) {
        StringBuffer buffer = new StringBuffer();

        // Trimmed so a request with no headers adds no header line.
        String headers = request.headers().toString().trim();
        if (!TextUtils.isEmpty(headers)) {
            buffer.append('\n');
            buffer.append("请求头: ").append(headers);
        }
        Buffer requestBuffer = null;
        Charset charset = StandardCharsets.UTF_8;
        try {

            requestBuffer = new Buffer();
            switch (request.method()) {
                case "POST": {

                    // A null body throws here; the catch prints the stack trace and the text built
                    // so far is still returned.
                    request.body().writeTo(requestBuffer);

                    MediaType contentType = request.body().contentType();
                    if (contentType != null) {
                        // The content type's charset is used when it declares one; otherwise UTF-8
                        // is kept.
                        charset = contentType.charset(StandardCharsets.UTF_8);
                    }

                    if (contentType != null) {
                        buffer.append("\n");
                        buffer.append("MediaType: ").append(contentType);
                    }
                    buffer.append('\n');
                    String temp = requestBuffer.readString(charset);
                    // An empty or "{}" body breaks out before the fall-through, so no parameter
                    // line is added.
                    if (TextUtils.isEmpty(temp) || "{}".equals(temp)) {
                        break;
                    }
                    buffer.append("参数: ").append(temp);
                }
                // POST falls through to here for the trailing newline; methods other than POST and
                // GET add nothing past the headers.
                case "GET":
                    buffer.append('\n');
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(requestBuffer);
        }
        return buffer;
    }

    /**
     * Example: 3500 ms gives " 3500ms [较慢]"; exactly 3000 ms is not flagged.
     */
    private static String elapsedTime(long start) {
        long elapse = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        String result = " " + elapse + "ms";
        if (elapse > 3000) {
            result += " [较慢]";
        }
        return result;
    }

    public static String userAgent(String channel) {
        String userAgent = "Android";
        String osVersion = "OS";
        // Produces channel/versionName(Android, OS osVersion).
        return String.format("%s/%s(%s, %s %s)", channel, AppNameUtils.getVersionName(NetworkManager.appContext), userAgent, osVersion, AppNameUtils.getOsVersion());
    }

    public static void logError(String tag, Request request, Exception e) {
        StringBuffer paramBuf = buildRequestInfo(request);


        // Logs only the exception message, where logException logs the whole exception text.
        String builder = String.format("%n请求URL :%s%s错误 :%s%n网络 :%s", request.url().toString(),
                paramBuf,
                e.getMessage(),
                NetWorkUtils.getNetworkTypeName());
        Logger.e(builder);
    }

    public static void logException(String tag, Request request, Exception e) {

        String url = request.url().toString();
        StringBuffer paramBuf = buildRequestInfo(request);

        String builder = String.format("%n请求URL :%s%s异常 :%s%n网络 :%s", url,
                paramBuf,
                e,
                NetWorkUtils.getNetworkTypeName());
        Logger.w(builder);
    }

    public static void logResponse(String tag, Response response, String content, BaseCallback<?> config) {
        Request request = response.request();
        String url = request.url().toString();
        String method = request.method();
        StringBuffer paramBuf = buildRequestInfo(request);

        // When buildRequestInfo produced nothing, a shorter format without the parameter block and
        // network type is logged.
        if (!TextUtils.isEmpty(paramBuf)) {
            String builder = String.format("%n[Context : %s%n请求方式 :%s%n请求URL :%s%s耗时(%s):%s%n结果(%s) :%s%n", config.getContext() + "]", method, url, paramBuf,
                    NetWorkUtils.getNetworkTypeName(),
                    elapsedTime(config.getTimeout()),
                    config.isDecodeEnabled() ? "加密" : "不加密", content);
            Logger.w(builder);
        } else {
            String builder = String.format("%n[Context : %s%n请求方式 :%s%n请求URL :%s%n耗时:%s%n结果(%s) :%s%n", config.getContext() + "]", method, url, elapsedTime(config.getTimeout()),
                    config.isDecodeEnabled() ? "加密" : "不加密", content);
            Logger.w(builder);
        }

    }

    public static void logRetry(String tag, Request request, int tryCount, IOException e) {
        String url = request.url().toString();
        StringBuffer paramBuf = buildRequestInfo(request);

        Logger.w("重试次数:" + tryCount + "\n" + url + paramBuf + e);
    }
}
