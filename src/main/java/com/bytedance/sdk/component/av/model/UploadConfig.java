package com.bytedance.sdk.component.av.model;

import com.bytedance.sdk.component.stats.api.net.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Network settings of the batch upload: where batches go (a main URL, a URL for single events and
 * an optional backup URL), how the body is built and whether it is encoded.
 */
public class UploadConfig {

    private final String uploadUrl;
    private String singleUrl;
    private String backupUrl;
    private int encodeType;
    private JSONObject signConfig;

    public UploadConfig(String uploadUrl) {
        this.uploadUrl = uploadUrl;
        this.singleUrl = uploadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getSingleUrl() {
        return singleUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public boolean isBackupEnabled() {
        return backupUrl != null && !backupUrl.isEmpty();
    }

    /** 0 sends the body as JSON text; other values are not supported by this build. */
    public int getEncodeType() {
        return encodeType;
    }

    public int getMode() {
        return encodeType;
    }

    /** Key material for checking the server's answer signature; null uses the built-in key. */
    public JSONObject getSignConfig() {
        return signConfig;
    }

    public RequestBuilder newRequest() {
        return new RequestBuilder();
    }

    /** One JSON object holding every event of the batch, in order, and the rooted-device flag. */
    public JSONObject buildBody(List<CacheItem> items, boolean rooted) throws JSONException {
        JSONArray events = new JSONArray();
        for (CacheItem item : items) {
            events.put(item.getJson());
        }
        JSONObject body = new JSONObject();
        body.put("events", events);
        body.put("rooted", rooted);
        return body;
    }

    /** Returns null: the body is then sent as JSON text through wrapBody. */
    public byte[] encode(JSONObject body, int type) {
        return null;
    }

    public byte[] encodeSingle(JSONObject body, int type) {
        return null;
    }

    public JSONObject wrapBody(JSONObject body) {
        return body;
    }

    /** Told the response code of every sent batch. */
    public void onResponse(int code, List<CacheItem> batch) {
    }
}
