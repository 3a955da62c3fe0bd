/*
 * Wraps each call in the interceptor chain. The count rises before the request proceeds, and a
 * returned response is logged with the SDK id, URL, status code and elapsed milliseconds. An
 * IOException adds a failure and is rethrown unchanged.
 */
package com.bytedance.sdk.component.cache2;

import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Interceptor;
import com.bytedance.sdk.component.trace.utils.LevelLogger;

import java.io.IOException;

/**
 * The first interceptor of an HttpClient: counts the requests of its SDK id and their failures,
 * and logs each request's status and time.
 */
public class RequestTracker implements Interceptor {
    private volatile int sdkId;
    private int requestCount;
    private int failureCount;

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }

    public synchronized int getRequestCount() {
        return requestCount;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        // Both counters change under this instance's lock, because intercept can run on several
        // threads at once and ++ is not atomic.
        synchronized (this) {
            requestCount++;
        }
        try {
            Response response = chain.proceed(chain.request());
            // Only an IOException counts as a failure; an HTTP error status returns normally and
            // is only logged.
            LevelLogger.log("RequestTracker", sdkId + " " + chain.request().url() + " " + response.code() + " "
                    + (System.currentTimeMillis() - start) + "ms");
            return response;
        } catch (IOException e) {
            synchronized (this) {
                failureCount++;
            }
            throw e;
        }
    }
}
