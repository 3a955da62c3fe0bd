/*
 * Receives network callbacks and fills per-URL NetRecord objects for monitoring. onRequest stamps
 * the start time in the shared ResponseBodyCollector, then copies trace id, content type, headers
 * and, when configuration allows and several conditions match, the request body. onResponseStream
 * hands the response stream to ResponseBodyCollector, which may read it fully and returns the
 * stream the caller must continue with. onResponse adds status code and optionally headers to the
 * same record, found again by URL through NetRecordManager.
 */
package com.efs.sdk.net.collect;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.NetManager;
import com.efs.sdk.net.model.NetRecord;
import com.efs.sdk.net.model.NetRecordManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetCollector implements NetCollectorListener {
    private static NetCollector instance;
    /**
     * Not used by the methods shown here.
     */
    private static AtomicInteger atomicRequestId = new AtomicInteger(0);
    private ResponseBodyCollector bodyCollector = new ResponseBodyCollector();

    /**
     * Created lazily on first call without synchronization; every later call returns that one
     * instance.
     */
    public static NetCollector getInstance() {
        if (instance == null) {
            instance = new NetCollector();
        }
        return instance;
    }

    private NetCollector() {
    }

    @Override
    public final InputStream onResponseStream(String url, String statusMsg, String contentEncoding, InputStream inputStream) {
        Log.d(decrypt_string.decrypt(new int[]{39604, 250, 209, 192, 224, 198, 213, 215, 209, 153, 253, 218, 192, 209, 198, 215, 209, 196, 192, 219, 198}), decrypt_string.decrypt(new int[]{20250, 115, 116, 110, 127, 104, 106, 104, 127, 110, 58, 104, 127, 105, 106, 117, 116, 105, 127, 58, 105, 110, 104, 127, 123, 119}));
        // The caller must use the returned stream, since the original may already have been
        // consumed.
        return ResponseBodyCollector.interceptStream(url, statusMsg, contentEncoding, inputStream);
    }

    @Override
    public final void onRequest(NetCollectorListener.RequestInfo requestInfo) {
        Log.d(decrypt_string.decrypt(new int[]{25254, 232, 195, 210, 242, 212, 199, 197, 195, 139, 239, 200, 210, 195, 212, 197, 195, 214, 210, 201, 212}), decrypt_string.decrypt(new int[]{29366, 196, 211, 199, 195, 211, 197, 194, 150, 193, 223, 218, 218, 150, 212, 211, 150, 197, 211, 216, 194}));
        ResponseBodyCollector bodyCollector = this.bodyCollector;
        try {
            String url = requestInfo.url();
            // Keyed by URL, so a second request to the same URL overwrites the earlier timestamp.
            bodyCollector.requestTimes.put(requestInfo.url(), Long.valueOf(System.currentTimeMillis()));
            Log.i(decrypt_string.decrypt(new int[]{25254, 232, 195, 210, 242, 212, 199, 197, 195, 139, 239, 200, 210, 195, 212, 197, 195, 214, 210, 201, 212}), decrypt_string.decrypt(new int[]{35531, 184, 170, 189, 174, 235, 185, 174, 186, 190, 174, 184, 191}));
            NetRecord record = NetRecordManager.getInstance().getRecord(url);
            String traceId = requestInfo.traceId();
            if (!TextUtils.isEmpty(traceId)) {
                // An empty trace id leaves any existing record.traceId untouched.
                record.traceId = traceId;
            }
            record.contentType = requestInfo.contentType();
            Map<String, String> requestHeaders = new HashMap<>();
            int size = requestInfo.headerCount();
            for (int i = 0; i < size; i++) {
                // Duplicate header names keep only the last value, since later puts replace
                // earlier ones.
                requestHeaders.put(requestInfo.headerName(i), requestInfo.headerValue(i));
            }
            // Headers are always read but only attached when header collection is enabled.
            if (NetManager.getNetConfigManager().getNetRequestHeaderCollectState()) {
                record.requestHeaders = requestHeaders;
            }
            // costTime receives the request body length in bytes here, 0 when the body is absent,
            // empty or unreadable.
            record.costTime = ResponseBodyCollector.getBodyLength(requestInfo);
            if (!NetManager.getNetConfigManager().getNetRequestBodyCollectState()) {
                return;
            }
            // Body capture needs all of: collection enabled, contentType not matching the first
            // constant but matching the second, body under 10240 bytes, and a content-type header
            // under either decrypted name whose value contains one of two decrypted markers.
            if (record.contentType == null || !record.contentType.equalsIgnoreCase(decrypt_string.decrypt(new int[]{2428, 27, 25, 8}))) {
                boolean isPost = false;
                if (record.contentType != null) {
                    if (record.contentType.equalsIgnoreCase(decrypt_string.decrypt(new int[]{20718, 158, 129, 157, 154}))) {
                        isPost = true;
                    }
                }
                // Example: a 12000-byte body fails the 10240 check and is never stored, whatever
                // its headers.
                if (isPost && record.costTime < 10240 && (requestHeaders.containsKey(decrypt_string.decrypt(new int[]{327, 4, 40, 41, 51, 34, 41, 51, 106, 19, 62, 55, 34})) || requestHeaders.containsKey(decrypt_string.decrypt(new int[]{16086, 181, 185, 184, 162, 179, 184, 162, 251, 162, 175, 166, 179})))) {
                    String contentType = requestHeaders.get(decrypt_string.decrypt(new int[]{327, 4, 40, 41, 51, 34, 41, 51, 106, 19, 62, 55, 34}));
                    if (TextUtils.isEmpty(contentType)) {
                        // The second header name is consulted only when the first is missing or
                        // empty.
                        contentType = requestHeaders.get(decrypt_string.decrypt(new int[]{16086, 181, 185, 184, 162, 179, 184, 162, 251, 162, 175, 166, 179}));
                    }
                    if (contentType != null && (contentType.contains(decrypt_string.decrypt(new int[]{12974, 207, 222, 222, 194, 199, 205, 207, 218, 199, 193, 192, 129, 196, 221, 193, 192})) || contentType.contains(decrypt_string.decrypt(new int[]{10489, 152, 137, 137, 149, 144, 154, 152, 141, 144, 150, 151, 214, 129, 212, 142, 142, 142, 212, 159, 150, 139, 148, 212, 140, 139, 149, 156, 151, 154, 150, 157, 156, 157})))) {
                        // Decoded with the platform default charset.
                        record.requestBody = new String(requestInfo.body());
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure, including an IOException from body(), leaves the record partly filled
            // and is only printed.
            th.printStackTrace();
        }
    }

    @Override
    public final void onResponse(NetCollectorListener.ResponseInfo responseInfo) {
        Log.d(decrypt_string.decrypt(new int[]{7059, 221, 246, 231, 199, 225, 242, 240, 246, 190, 218, 253, 231, 246, 225, 240, 246, 227, 231, 252, 225}), decrypt_string.decrypt(new int[]{9904, 194, 213, 195, 192, 223, 222, 195, 213, 144, 216, 213, 209, 212, 213, 194, 195, 144, 194, 213, 211, 213, 217, 198, 213, 212}));
        ResponseBodyCollector responseBodyCollector = this.bodyCollector;
        Log.i(decrypt_string.decrypt(new int[]{7059, 221, 246, 231, 199, 225, 242, 240, 246, 190, 218, 253, 231, 246, 225, 240, 246, 227, 231, 252, 225}), decrypt_string.decrypt(new int[]{38377, 154, 136, 159, 140, 201, 155, 140, 154, 153, 134, 135, 154, 140}));
        String url = responseInfo.url();
        // Stops before touching the record, so neither status code nor headers are written in this
        // case.
        if (responseBodyCollector.requestTimes == null) {
            return;
        }
        NetRecord record = NetRecordManager.getInstance().getRecord(url);
        // Status code is written even when header collection is disabled or fails below.
        record.statusCode = responseInfo.statusCode();
        try {
            if (NetManager.getNetConfigManager().getNetResponseHeaderCollectState()) {
                Map<String, String> responseHeaders = new HashMap<>();
                int size = responseInfo.headerCount();
                for (int i = 0; i < size; i++) {
                    String key = responseInfo.headerName(i);
                    String value = responseInfo.headerValue(i);
                    // Same as for requests: a repeated header name keeps only its last value.
                    responseHeaders.put(key, value);
                }
                record.responseHeaders = responseHeaders;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
        Log.d(decrypt_string.decrypt(new int[]{3853, 67, 104, 121, 89, 127, 108, 110, 104, 32, 68, 99, 121, 104, 127, 110, 104, 125, 121, 98, 127}), decrypt_string.decrypt(new int[]{1762, 134, 131, 150, 131, 194, 145, 135, 140, 150}));
    }
}
