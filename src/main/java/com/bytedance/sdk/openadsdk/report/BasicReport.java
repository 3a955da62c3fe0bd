/*
 * Carries a start time and a duration and writes both as long values into a caller-supplied
 * JSONObject, under keys produced by decrypt_string.decrypt; fields never set are written as 0.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class BasicReport implements JsonReportable {

    private long startTime;
    private long duration;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setDuration(long duration) {
        this.duration = duration;
    }


    @Override
    public void fillJson(JSONObject json) {
        // A null target is ignored, so nothing is written and nothing is thrown.
        if (json == null) {
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{14330, 152, 143, 156, 156, 159, 136, 137, 165, 142, 147, 151, 159}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            // Returning here means a failed start-time put is never followed by a lone duration
            // entry.
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{62551, 35, 56, 35, 54, 59, 8, 51, 34, 37, 54, 35, 62, 56, 57}), duration);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
