package com.bytedance.sdk.openadsdk.core.util;

import com.bytedance.sdk.openadsdk.api.download.model.AppDownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes an ad's download section back to JSON, as a copy so the ad's own section stays as parsed.
 */
public class DownloadInfoConverter {
    public static JSONObject toJson(AppDownloadInfo info) {
        if (info == null || info.getJson() == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(info.getJson().toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
