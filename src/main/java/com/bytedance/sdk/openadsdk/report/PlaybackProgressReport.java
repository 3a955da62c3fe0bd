/*
 * Progress snapshot of a position, a duration and an int state, which fillJson writes in that
 * order into the caller's JSON object. Each write has its own guard, and the first failure is
 * printed and stops the rest.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PlaybackProgressReport implements JsonReportable {

    private long position;
    private long duration;
    /**
     * The explicit 0 equals Java's default; state is written exactly as given, with no range
     * check.
     */
    private int state = 0;

    public void setPosition(long position) {
        this.position = position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void fillJson(JSONObject object) {
        if (object == null) return;

        String positionKey = decrypt_string.decrypt(new int[]{55886, 58, 33, 58, 47, 34, 17, 42, 59, 60, 47, 58, 39, 33, 32});
        try {
            object.put(positionKey, position);
        } catch (Throwable t) {
            t.printStackTrace();
            // Stopping here means a failed position put also drops duration and state.
            return;
        }
        String durationKey = decrypt_string.decrypt(new int[]{2021, 135, 144, 131, 131, 128, 151, 150, 186, 145, 140, 136, 128});
        try {
            object.put(durationKey, duration);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String stateKey = decrypt_string.decrypt(new int[]{51215, 121, 102, 107, 106, 96, 80, 109, 110, 108, 100, 122, 127});
        try {
            object.put(stateKey, state);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
