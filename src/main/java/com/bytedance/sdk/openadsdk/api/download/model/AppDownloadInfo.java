package com.bytedance.sdk.openadsdk.api.download.model;

import org.json.JSONObject;

/**
 * The download section of an ad as the server sent it, kept whole so it is written back unchanged
 * (DownloadInfoConverter).
 */
public class AppDownloadInfo {
    private final JSONObject json;

    public AppDownloadInfo(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
