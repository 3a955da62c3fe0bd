/*
 * Writes a start time and a duration, both longs, into a JSONObject under keys from
 * decrypt_string.decrypt, with the same two-field shape and early return as BasicReport.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class SimpleReport implements JsonReportable {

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
        if (json == null) {
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{5739, 9, 30, 13, 13, 14, 25, 24, 52, 31, 2, 6, 14}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            // Stops after a failed first put so duration is never written alone.
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{4818, 166, 189, 166, 179, 190, 141, 182, 167, 160, 179, 166, 187, 189, 188}), duration);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
