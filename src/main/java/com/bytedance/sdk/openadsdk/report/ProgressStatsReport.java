/*
 * Collects play time, buffer count and buffer time for one report. The fields are public, so
 * callers can assign them directly as well as through the setters. fillJson reads whatever values
 * are current when it is called, writes them in declaration order and stops at the first put that
 * fails.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ProgressStatsReport implements JsonReportable {

    public long playTime;
    public int bufferCount;
    public long bufferTime;

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public void setBufferTime(long bufferTime) {
        this.bufferTime = bufferTime;
    }

    @Override
    public void fillJson(JSONObject object) {
        // A null target is a silent no-op.
        if (object == null) return;

        String playTimeKey = decrypt_string.decrypt(new int[]{47428, 38, 49, 34, 34, 33, 54, 55, 27, 48, 45, 41, 33});
        try {
            object.put(playTimeKey, playTime);
        } catch (Throwable t) {
            t.printStackTrace();
            // Returning here leaves both buffer values out of the object.
            return;
        }
        String bufferCountKey = decrypt_string.decrypt(new int[]{61535, 61, 42, 57, 57, 58, 45, 44, 0, 60, 48, 42, 49, 43});
        try {
            object.put(bufferCountKey, bufferCount);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String bufferTimeKey = decrypt_string.decrypt(new int[]{13683, 7, 28, 7, 18, 31, 44, 23, 6, 1, 18, 7, 26, 28, 29});
        try {
            object.put(bufferTimeKey, bufferTime);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
