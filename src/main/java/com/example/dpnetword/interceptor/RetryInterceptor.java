/*
 * Retries chain.proceed after an IOException, up to maxRetries extra attempts, blocking the
 * calling thread with a growing pause before each retry. A response of any status code ends the
 * loop at once. If every attempt fails, or an IOException has the message "Canceled", the last
 * exception is rethrown.
 */
package com.example.dpnetword.interceptor;

import com.example.dpnetword.support.HttpLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    private final String tag = RetryInterceptor.class.getSimpleName();

    /**
     * Total attempts are maxRetries + 1, so 0 means a single attempt; with a negative value no
     * attempt is made and "Network failure" is thrown.
     */
    int maxRetries;// 最大重试次数

    public RetryInterceptor(int maxRetry) {
        this.maxRetries = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain == null) {
            throw new IOException("Chain is null");
        }
        IOException exception = null;
        Response response = null;
        Request request = chain.request();
        for (int retryNum = 0; retryNum <= maxRetries; retryNum++) {
            //不是第一次尝试请求
            if (retryNum != 0) {
                HttpLogger.logRetry(tag, request, retryNum, exception);
                try {
                    // The pause is (retry + 1) seconds; for example, maxRetries 2 waits 2000 ms
                    // and then 3000 ms, 5 seconds in all.
                    long sleepTimeMs = (retryNum + 1) * 1000L;
                    Thread.sleep(sleepTimeMs);
                } catch (InterruptedException excep) {
                    excep.printStackTrace();
                    // Restores the interrupt flag and goes on to the next attempt instead of
                    // aborting.
                    Thread.currentThread().interrupt();
                }
            }
            try {
                response = chain.proceed(request);
                break; // 终止重试
            } catch (IOException ex) {
                exception = ex;
                // A cancelled call is not retried; its exception is rethrown after the loop.
                if ("Canceled".equals(ex.getMessage())) {
                    break;
                }
                ex.printStackTrace();
                continue;
            }
        }
        if (response == null) {
            throw exception == null ? new IOException("Network failure") : exception;
        }
        return response;
    }
}
