/*
 * Completion report with three values filled by setters: duration, total duration and retry count,
 * each 0 by default. fillJson writes them in that order, each under its own decoded key. It stops
 * at the first put that throws and prints the stack trace, so a field is present only when every
 * field before it was written.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PlayCompletionReport implements JsonReportable {

    private long duration;
    private long totalDuration;
    private int retryCount;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void fillJson(JSONObject object) {
        // A null target writes nothing and throws nothing.
        if (object == null) return;

        String durationKey = decrypt_string.decrypt(new int[]{11334, 48, 47, 34, 35, 41, 25, 53, 50, 39, 52, 50, 25, 34, 51, 52, 39, 50, 47, 41, 40});
        try {
            object.put(durationKey, duration);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String totalDurationKey = decrypt_string.decrypt(new int[]{38466, 52, 43, 38, 39, 45, 29, 33, 35, 33, 42, 39, 29, 49, 43, 56, 39});
        try {
            object.put(totalDurationKey, totalDuration);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String retryCountKey = decrypt_string.decrypt(new int[]{53275, 114, 104, 68, 122, 110, 111, 116, 68, 107, 119, 122, 98});
        try {
            object.put(retryCountKey, retryCount);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
