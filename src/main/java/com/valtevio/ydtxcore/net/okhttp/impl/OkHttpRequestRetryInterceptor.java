/*
 * Re-sends a request while the server answers with a non-2xx status, up to max_retry_size extra
 * attempts. A request carrying a particular header with a non-empty value skips the loop and
 * proceeds once. An IOException from proceed is not caught, so it ends the loop at once.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRequestRetryInterceptor implements Interceptor {

    public static final String key_retry_close = "retry_close";
    /**
     * Number of retries after the first call, so the default of 3 allows up to 4 calls.
     */
    private int max_retry_size = 3;

    public OkHttpRequestRetryInterceptor(){}

    public OkHttpRequestRetryInterceptor(int retryTime){
        this.max_retry_size = retryTime;
    }

    public OkHttpRequestRetryInterceptor setMaxRetrySize(int max_retry_size) {
        this.max_retry_size = max_retry_size;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (TextUtils.isEmpty(request.header(decrypt_string.decrypt(new int[]{45505, 179, 164, 181, 179, 184, 158, 162,
                173, 174, 178, 164})))) {
            return recursiveCall(request, chain, 0);
        } else {
            return chain.proceed(request);
        }
    }

    protected Response recursiveCall(Request request, Chain chain, int attemptTime) throws IOException {
        Response proceed = chain.proceed(request);
        // Trace with a max of 3: attempts 0, 1 and 2 retry on failure, and at 3 hasAttempt is
        // false, so the fourth failing response is returned to the caller. A max of 0 or less
        // never retries.
        if (proceed.isSuccessful() || !hasAttempt(attemptTime)) {
            return proceed;
        }
        // The failed response is closed before retrying so its body and connection are released.
        // OkHttp allows more than one proceed per intercept only for application interceptors.
        if (proceed.body() != null) {
            proceed.close();
        }
        return recursiveCall(request, chain, attemptTime + 1);
    }

    protected boolean hasAttempt(int attemptTime) {
        return max_retry_size > attemptTime;
    }
}
