/*
 * One shared uploader passes every send to a single SignedRequestHandler. A list of cached events
 * goes through execute and a JSON body through handleResponse, and each returns the handler's
 * SignResult to the caller.
 */
package com.bytedance.sdk.component.eventlog.core;

import com.bytedance.sdk.component.av.dispatch2.SignResult;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.signing.SignedRequestHandler;
import com.bytedance.sdk.component.stats.api.net.ResponseCallback;

import org.json.JSONObject;

import java.util.List;

/** Sends event batches through the signed upload. */
public final class LogUploader {
    private static final LogUploader INSTANCE = new LogUploader();

    /**
     * Created once with the singleton, so all uploads share this handler.
     */
    private final ResponseCallback<CacheItem> handler = new SignedRequestHandler();

    private LogUploader() {
    }

    public static LogUploader getInstance() {
        return INSTANCE;
    }

    public SignResult upload(List<CacheItem> events) {
        return handler.execute(events);
    }

    public SignResult upload(JSONObject body) {
        return handler.handleResponse(body);
    }
}
