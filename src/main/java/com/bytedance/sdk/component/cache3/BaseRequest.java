/*
 * Holds the per-request state shared by the concrete request classes: a random request id, a
 * header map, the target url, the RequestOptions used to create calls, an async flag and an extras
 * map. Subclasses fill a Request.Builder and call applyHeaders to copy the stored headers onto it
 * before building, then implement execute themselves.
 */
package com.bytedance.sdk.component.cache3;

import android.text.TextUtils;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.request.Request;
import com.bytedance.sdk.component.request.RequestOptions;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 拼接好http所需要的header信息，子类处理具体的网络请求流程
 */
public abstract class BaseRequest {

    protected String requestId = null;
    protected final Map<String, String> headers = new HashMap<>();
    protected String url = null;
    protected RequestOptions config;
    protected boolean async = false;

    private Map<String, Object> extras;

    public BaseRequest(RequestOptions config) {
        this.config = config;
        // Every instance starts with a fresh UUID string as its id; the subclasses use it as the
        // request tag, and setRequestId can replace it.
        setRequestId(UUID.randomUUID().toString());
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Entries are copied into the existing map, so keys already present are overwritten and the
     * others kept; a null map is ignored.
     */
    public void addHeaders(Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            this.headers.put(entry.getKey(), entry.getValue());
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public abstract DownloadResponse execute();

    public void setAsync(boolean async) {
        this.async = async;
    }

    protected void applyHeaders(Request.Builder builder) {
        if (builder == null) {
            return;
        }

        if (headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                // Entries with a null or empty key are skipped, and a null value is sent as a
                // decrypted default string instead of being passed on as null.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String value = entry.getValue();
                builder.addHeader(key,
                        value != null ? value : decrypt_string.decrypt(new int[]{24787}));
            }
        }
    }
}
