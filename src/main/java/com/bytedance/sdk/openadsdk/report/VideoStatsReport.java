/*
 * Summary statistics of a video: play time, total time, error count and repeat count, held in
 * public fields with matching setters. fillJson copies the four values into a JSON object supplied
 * by the caller, in that order, decoding each key just before its put. After the first put that
 * throws it prints the stack trace and abandons the remaining fields.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoStatsReport implements JsonReportable {

    public long playTime;
    public long totalTime;
    public int errorCount;
    /**
     * Set to 0 explicitly, which is the same as the default the other fields get.
     */
    public int repeatCount = 0;

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }


    @Override
    public void fillJson(JSONObject object) {
        // This guard stops a null object from reaching put.
        if (object == null) return;

        String playTimeKey = decrypt_string.decrypt(new int[]{42573, 57, 34, 57, 44, 33, 18, 41, 56, 63, 44, 57, 36, 34, 35});
        try {
            object.put(playTimeKey, playTime);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String totalTimeKey = decrypt_string.decrypt(new int[]{51961, 155, 140, 159, 159, 156, 139, 138, 166, 141, 144, 148, 156});
        try {
            object.put(totalTimeKey, totalTime);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String errorCountKey = decrypt_string.decrypt(new int[]{44482, 160, 176, 167, 163, 169, 157, 176, 167, 163, 177, 173, 172});
        try {
            object.put(errorCountKey, errorCount);
        } catch (Throwable t) {
            t.printStackTrace();
            // Returning here leaves the repeat count unwritten.
            return;
        }
        String repeatCountKey = decrypt_string.decrypt(new int[]{16542, 232, 247, 250, 251, 241, 193, 252, 255, 253, 245, 235, 238});
        try {
            object.put(repeatCountKey, repeatCount);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
