/*
 * Carries the mutable state of one reporting session: a sessionId from AppUtils.generateUuid,
 * counters, timestamps, an events array, extras, and an EventTracker used by the two log methods.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.EventTracker;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportSession {
    /**
     * Copies eight fields. events is the same JSONArray reference, so both sessions see later
     * changes to it. The copy gets its own sessionId, logger and lastTime, and keeps initial
     * counters, key and extras, from the field initializers.
     */
    public ReportSession copy() {
        ReportSession copy = new ReportSession();
        copy.state = state;
        copy.events = events;
        copy.version = version;
        copy.startTime = startTime;
        copy.maxTime = maxTime;
        copy.totalTime = totalTime;
        copy.lastSent = lastSent;
        copy.level = level;
        return copy;
    }

    /**
     * Does nothing unless enabled is true and both logger and msg are non-null. The text passed on
     * is a fixed prefix followed by msg.
     */
    public void logMessage(String msg, boolean enabled) {
        if (enabled && logger != null && msg != null) {
            logger.mark(decrypt_string.decrypt(new int[]{57539, 160, 176, 183, 156}) + msg);
        }
    }
    
    /**
     * Uses the same guard with key in place of msg. value goes to markTime together with the
     * prefixed key.
     */
    public void logMetric(String key, long value, boolean enabled) {
        if (enabled && logger != null && key != null) {
            logger.markTime(decrypt_string.decrypt(new int[]{28168, 107, 123, 124, 87}) + key, value);
        }
    }
    
    public ReportSession() {}
    
    public final String sessionId = AppUtils.generateUuid();
    public int state = -1;
    public int retryCount;
    public int errorCount;
    public JSONArray events = null;
    public int version = 1;
    public long startTime = System.currentTimeMillis();
    public long lastSent;
    public long lastTime = System.currentTimeMillis();
    public long totalTime;
    public long maxTime;
    public String key;
    public JSONObject extras = null;
    public int level = -1;
    public EventTracker logger = EventTracker.create(decrypt_string.decrypt(new int[]{35923}));
}
