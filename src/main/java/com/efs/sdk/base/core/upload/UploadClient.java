/*
 * Sends upload requests and keeps an offset between the local clock and the server clock.
 * uploadFile and uploadBytes build the signed query from RequestParams and pick the endpoint path
 * from signType. They put the query and the request metadata into headers and return the
 * HttpResponse from send, with ResultListener attached. parseResponse, called by the listeners,
 * reads the JSON body to set the business code, mark non-matching codes as failures and copy one
 * field into extra. It resets serverTimeOffset when server time drifts more than 25 minutes.
 * getCorrectedTime feeds the timestamps and nonces in RequestParams.
 */
package com.efs.sdk.base.core.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.http.RequestBuilder;
import com.efs.sdk.base.http.HttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class UploadClient {

    /**
     * -1 means no server offset is known yet. volatile makes a write from parseResponse visible to
     * threads calling getCorrectedTime.
     */
    private static volatile long serverTimeOffset = -1;
    /**
     * Per-instance switch for the info log of each upload URL.
     */
    public boolean logEnabled = true;

    private UploadClient() {
    }

    public static UploadClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 已获取服务器时间偏移时返回校准后的时间，否则返回当前系统时间.
     */
    public static long getCorrectedTime() {
        if (serverTimeOffset == -1) {
            return System.currentTimeMillis();
        }
        // elapsedRealtime counts from boot and is not affected by wall-clock changes. With
        // 1,000,000 ms elapsed and an offset of 5,000,000, the result is 6,000,000.
        return SystemClock.elapsedRealtime() + serverTimeOffset;
    }

    /**
     * The query is built first, so each upload gets a fresh timestamp and signatures. The query
     * travels in a header, not in the URL. requestTime is sent as decimal text and flag as "true"
     * or "false".
     */
    public final HttpResponse uploadFile(String logUrl, RequestParams requestParams, File file, boolean flag) {
        String query = requestParams.buildQuery();
        String reqUrl = buildUrl(logUrl, requestParams);
        if (logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{51524, 33, 34, 55, 106, 52, 60, 106, 37, 52, 45}),
                    decrypt_string.decrypt(new int[]{23197, 200, 237, 241, 242, 252, 249, 189, 251, 244, 241, 248, 177, 189, 232, 239, 241, 189, 244, 238, 189}) + reqUrl);
        }
        Map<String, String> headers = new HashMap<>(1);
        headers.put(decrypt_string.decrypt(new int[]{22876, 43, 44, 55, 113, 52, 57, 61, 56, 57, 46}), query);
        RequestBuilder builder = new RequestBuilder(reqUrl).addHeaders(headers);
        builder.request.file = file;
        return builder
                .addHeader(decrypt_string.decrypt(new int[]{26682, 78, 67, 74, 95}), requestParams.requestId)
                .addHeader(decrypt_string.decrypt(new int[]{3320, 139, 145, 130, 157}), requestParams.requestTime + "")
                .addHeader(decrypt_string.decrypt(new int[]{37703, 33, 43, 40, 48, 24, 43, 46, 42, 46, 51}), Boolean.toString(flag))
                .setListener(ResultListener.getInstance())
                .build()
                .send();
    }

    /**
     * Same header and listener setup as uploadFile, but the payload is the in-memory byte array
     * instead of a file.
     */
    public final HttpResponse uploadBytes(String logUrl, RequestParams requestParams, byte[] bytes, boolean flag) {
        String query = requestParams.buildQuery();
        String reqUrl = buildUrl(logUrl, requestParams);
        if (logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{7173, 96, 99, 118, 43, 117, 125, 43, 100, 117, 108}),
                    decrypt_string.decrypt(new int[]{5317, 176, 181, 169, 170, 164, 161, 229, 167, 176, 163, 163, 160, 183, 229, 163, 172, 169, 160, 233, 229, 176, 183, 169, 229, 172, 182, 229}) + reqUrl);
        }
        Map<String, String> headers = new HashMap<>(1);
        headers.put(decrypt_string.decrypt(new int[]{23631, 56, 63, 36, 98, 39, 42, 46, 43, 42, 61}), query);
        RequestBuilder builder = new RequestBuilder(reqUrl).addHeaders(headers);
        builder.request.body = bytes;
        // asFile posts the byte array as a multipart file part.
        builder.request.asFile = true;
        return builder
                .addHeader(decrypt_string.decrypt(new int[]{3196, 8, 5, 12, 25}), requestParams.requestId)
                .addHeader(decrypt_string.decrypt(new int[]{64740, 151, 141, 158, 129}), requestParams.requestTime + "")
                .addHeader(decrypt_string.decrypt(new int[]{59172, 66, 72, 75, 83, 123, 72, 77, 73, 77, 80}), Boolean.toString(flag))
                .setListener(ResultListener.getInstance())
                .build()
                .send();
    }


    /**
     * signType 1, 2 and 3 each select a fixed path. Every other value, including the default 0,
     * uses the fallback path. The path is appended to logUrl with no separator added.
     */
    private static String buildUrl(String logUrl, RequestParams requestParams) {
        String api;
        switch (requestParams.signType) {
            case 1: {
                api = decrypt_string.decrypt(new int[]{24409, 118, 56, 41, 52, 6, 53, 54, 62, 42});
                break;
            }
            case 2: {
                api = decrypt_string.decrypt(new int[]{12792, 215, 136, 157, 138, 158, 167, 141, 136, 148, 151, 153, 156});
                break;
            }
            case 3: {
                api = decrypt_string.decrypt(new int[]{62989, 34, 108, 125, 100, 34, 123, 60, 34, 96, 100, 117, 34, 120, 125, 97, 98, 108, 105});
                break;
            }
            default: {
                api = decrypt_string.decrypt(new int[]{62382, 129, 207, 222, 199, 129, 216, 159, 129, 220, 207, 217, 129, 219, 222, 194, 193, 207, 202});
            }
        }
        return logUrl + api;
    }

    /**
     * Returns early for a null response, one already marked unsuccessful, or an empty body, so
     * only successful bodies are parsed.
     */
    static void parseResponse(HttpResponse httpResponse) {
        String extraKey = decrypt_string.decrypt(new int[]{54225, 178, 167, 180, 163});
        if (httpResponse == null) {
            return;
        }
        if (!httpResponse.succ) {
            return;
        }
        if (TextUtils.isEmpty(httpResponse.data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(httpResponse.data);
            // A missing business code falls back to a decrypted default. Any code other than the
            // expected one sets succ to false even though the HTTP call succeeded.
            String bizCode = jsonObject.optString(decrypt_string.decrypt(new int[]{15553, 162, 174, 165, 164}), decrypt_string.decrypt(new int[]{5761, 172, 176}));
            httpResponse.setBizCode(bizCode);
            if (!decrypt_string.decrypt(new int[]{37569, 241}).equals(bizCode)) {
                httpResponse.succ = false;
            }
            if (jsonObject.has(extraKey)) {
                httpResponse.extra.put(extraKey, jsonObject.getString(extraKey));
            }
            // The server time field is in seconds and is scaled to milliseconds. If it is missing,
            // getLong throws into the catch below, and the offset stays unchanged while the
            // business code and extra are already applied.
            long serverTime = jsonObject.getLong(decrypt_string.decrypt(new int[]{36859, 136, 143, 150})) * 1000;
            // 时间差超过25分钟
            if (Math.abs(serverTime - getCorrectedTime()) > 1500000) {
                serverTimeOffset = serverTime - SystemClock.elapsedRealtime();
            }
        } catch (Throwable e) {
            // Any JSON or parse failure is only logged; the response keeps whatever fields were
            // set before the failure.
            Log.e(decrypt_string.decrypt(new int[]{37749, 16, 19, 6, 91, 5, 13, 91, 20, 5, 28}), decrypt_string.decrypt(new int[]{13371, 88, 83, 94, 88, 80, 107, 67, 105, 94, 79, 78, 73, 85, 27, 94, 73, 73, 84, 73}), e);
        }
    }

    static final class InstanceHolder {
        private static final UploadClient INSTANCE = new UploadClient();
    }
}
