/*
 * Flattens a ClickEventBuilder into one JSON object, writing the enums by name and nesting the
 * device info under device.
 */
package com.xiaomi.ad.mediation.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Writes a live ad's click report, with the device's info, as the JSON the report channel sends.
 */
public class EventJsonConverter {
    public static JSONObject toJson(ClickEventBuilder event, Map<String, String> deviceInfo)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ad_id", event.adId);
        json.put("log_id", event.logId);
        json.put("extra", event.extra);
        // Putting a null value removes the key in org.json, so unset fields are left out rather
        // than written as null.
        json.put("enter_from", event.enterFrom == null ? null : event.enterFrom.name());
        json.put("enter_method", event.enterMethod == null ? null : event.enterMethod.name());
        json.put("action", event.actionType == null ? null : event.actionType.name());
        json.put("time", event.time);
        // Null device info still yields an empty object.
        json.put("device", deviceInfo == null ? new JSONObject() : new JSONObject(deviceInfo));
        return json;
    }
}
