/*
 * Writes one long duration into a JSON object under a decoded key; the value is 0 until
 * setDuration is called.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DurationReport implements JsonReportable {

    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void fillJson(JSONObject object) {

        // A null target is ignored, and a failing put is only printed.
        if (object == null) return;

        String durationKey = decrypt_string.decrypt(new int[]{14276, 178, 173, 160, 161, 171, 155, 167, 165, 167, 172, 161, 155, 183, 173, 190, 161});
        try {
            object.put(durationKey, duration);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
