/*
 * Keeps the latest download-speed estimate in static volatile fields so any thread can read it.
 * SpeedInterceptor, placed in an HTTP interceptor chain, writes a formatted KB/s text and a
 * wall-clock timestamp after each qualifying GET response. getSpeed returns that text, or a fixed
 * fallback string once the reading is older than two hours.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.os.SystemClock;

import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Interceptor;
import com.bytedance.sdk.component.request.Request;
import com.bytedance.sdk.component.net.http.ResponseBody;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.IOException;

public class NetworkSpeed {
    /**
     * Wall-clock time of the last measurement; it starts at 0, so getSpeed returns the fallback
     * until a first measurement is taken.
     */
    private static volatile long lastMeasureTime;
    private static volatile String speedText = "0";

    public static String getSpeed() {
        // A measured speed is only reported for two hours after the measurement
        if (System.currentTimeMillis() - lastMeasureTime >= 7200000L) {
            return decrypt_string.decrypt(new int[]{7427, 51});
        }
        return speedText;
    }

    // Estimates the download speed in KB/s from GET responses larger than 10 KB
    public static class SpeedInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Timing starts before proceed, so the elapsed time covers the whole downstream chain
            // for this request.
            long startTime = SystemClock.elapsedRealtime();
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (!"GET".equalsIgnoreCase(request.method())) {
                return response;
            }
            ResponseBody body = response.body();
            if (body == null) {
                return response;
            }
            long contentLength = body.contentLength();
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // The zero check avoids dividing by zero; the length check also drops negative lengths
            // and bodies of 10240 bytes or less.
            if (elapsed <= 0 || contentLength <= 10240) {
                return response;
            }
            // Bytes become KB, are divided by milliseconds, and are scaled to seconds: 204800
            // bytes in 400 ms gives 200 / 400 × 1000 = 500 KB/s.
            NetworkSpeed.speedText = String.format(decrypt_string.decrypt(new int[]{59638, 211, 216, 196, 144}), Double.valueOf(((contentLength / 1024.0d) / elapsed) * 1000.0d));
            NetworkSpeed.lastMeasureTime = System.currentTimeMillis();
            LogUtils.debug(decrypt_string.decrypt(new int[]{23590, 85, 86, 67, 67, 66}), decrypt_string.decrypt(new int[]{49358, 187, 190, 170, 175, 186, 171, 238, 186, 161, 244}) + NetworkSpeed.speedText);
            return response;
        }
    }
}
