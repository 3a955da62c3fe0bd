/*
 * Interceptor that re-sends the same request while the reply is not 2xx, up to maxRetry extra
 * times, and returns the last reply whatever its status. For example, maxRetry 2 allows at most
 * three calls to proceed.
 */
package com.valtevio.ydtxcore.net.okhttp;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retry Interceptor
 */
public class RetryInterceptor implements Interceptor {

    /**
     * max retry
     */
    public int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.info(decrypt_string.decrypt(new int[]{33315, 113, 70, 87, 81, 90, 106, 77, 87, 70, 81, 64, 70, 83, 87,
                76, 81, 25, 78, 66, 91, 113, 70, 87, 81, 90, 30}) + maxRetry);
        Response response = chain.proceed(request);

        int retryNum = 0;
        // Zero or a negative maxRetry means no retries. An IOException from proceed propagates
        // without a retry, so only completed non-2xx replies are retried.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            if (response.body() != null) {
                // The previous reply is closed before proceeding again so that its connection is
                // released.
                response.close();
            }
            retryNum++;
            LogUtil.info(decrypt_string.decrypt(new int[]{21182, 204, 219, 202, 204, 199, 240, 203, 211, 131})
                    + retryNum);
            response = chain.proceed(request);
        }

        return response;
    }
}
