/*
 * Holds one analytics event and turns it into the JSON payload that is stored and uploaded.
 * Callers fill the fields through setters, and getPayload reads them back out. Each event gets its
 * own random id when it is constructed. The session id is drawn once when the class loads, so
 * every event created during that time carries the same value.
 */
package com.xiaomi.onetrack.event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One analytics event: who sent it, its name and parameters, when, and its upload level (priority).
 */
public class BaseEvent {
    /**
     * Shared by every event while this class stays loaded; getSessionId and the payload's "sid"
     * both return it.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private final String eventId = UUID.randomUUID().toString();
    private String pkgName;
    private String category;
    private String appId;
    private String eventName;
    private String instanceId;
    private long time;
    private JSONObject eventJson;
    private JSONObject params;
    private int level;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * setTimestamp writes the same field as setTime, and setLevel writes the same field as
     * setConfigValue.
     */
    public void setTimestamp(long timestamp) {
        setTime(timestamp);
    }

    public void setEventJson(JSONObject eventJson) {
        this.eventJson = eventJson;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setConfigValue(int level) {
        this.level = level;
    }

    public void setLevel(int level) {
        setConfigValue(level);
    }

    public String getEventId() {
        return eventId;
    }

    /** The event's name: its category for ad events, else its event name. */
    public String getKey() {
        // The event name wins whenever it is set; the category is used only when eventName is
        // null.
        return eventName != null ? eventName : category;
    }

    public long getTime() {
        return time;
    }

    public String getSessionId() {
        return SESSION_ID;
    }

    public int getPriority() {
        return level;
    }

    /** The event as it is stored and uploaded. */
    public JSONObject getPayload() {
        JSONObject payload = new JSONObject();
        // org.json drops a key whose value is null, so unset string fields are left out of the
        // payload instead of written as null. Time and level read 0 when never set.
        try {
            payload.put("id", eventId);
            payload.put("app", appId);
            payload.put("pkg", pkgName);
            payload.put("key", getKey());
            payload.put("instance", instanceId);
            payload.put("sid", SESSION_ID);
            payload.put("time", time);
            payload.put("level", level);
            payload.put("event", eventJson);
            payload.put("params", params);
        } catch (JSONException ignored) {
        }
        return payload;
    }
}
