package com.bytedance.sdk.openadsdk.core.support;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes an ad slot request (AdEvent) to JSON, with the URL it was stored for, and reads it back.
 */
public class AdEventSerializer {

    public static JSONObject toJson(AdEvent event, String url) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", event.getCode());
        json.put("eventType", event.getEventType());
        json.put("id", event.getId());
        json.put("key", event.getKey());
        json.put("extra", event.getExtra());
        json.put("pageInfo", event.getPageInfo());
        json.put("payload", event.getPayload());
        json.put("url", url);
        return json;
    }

    /** The event the JSON describes, or null for an empty text; bad JSON throws. */
    public static AdEvent fromJson(String text) throws JSONException {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        JSONObject json = new JSONObject(text);
        return new AdEvent(json.optString("code", null))
                .setEventType(json.optInt("eventType"))
                .setId(json.optString("id", null))
                .setKey(json.optString("key", null))
                .setExtra(json.optString("extra", null))
                .setPageInfo(json.optString("pageInfo", null))
                .setPayload(json.optString("payload", null));
    }
}
