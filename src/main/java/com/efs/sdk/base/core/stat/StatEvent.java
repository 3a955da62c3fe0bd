package com.efs.sdk.base.core.stat;

import org.json.JSONObject;

/**
 * One stat event: the log type it is cached under, its event name, session tag and values; toString
 * gives its JSON.
 */
public final class StatEvent {
    private final String logType;
    private final JSONObject json = new JSONObject();

    public StatEvent(String logType, String event, String tag) {
        this.logType = logType;
        put("type", logType);
        put("event", event);
        put("tag", tag);
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }

    public String getLogType() {
        return logType;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
