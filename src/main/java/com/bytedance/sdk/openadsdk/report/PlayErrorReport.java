/*
 * Error report carrying play time, total time, an error code and a retry count, each 0 by default
 * and set on its own through a setter. fillJson adds them to the given JSON object in that fixed
 * order, under keys decoded on each call. The first failing put prints its stack trace and ends
 * the method, which can leave the object with only the first one, two or three of the four fields.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PlayErrorReport implements JsonReportable {

    private long playTime;
    private long totalTime;
    private int errorCode;
    private int retryCount;

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void fillJson(JSONObject object) {
        // A null object returns before any key is decoded.
        if (object == null) return;

        String playTimeKey = decrypt_string.decrypt(new int[]{26540, 206, 217, 202, 202, 201, 222, 223, 243, 216, 197, 193, 201});
        try {
            object.put(playTimeKey, playTime);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String totalTimeKey = decrypt_string.decrypt(new int[]{26883, 119, 108, 119, 98, 111, 92, 103, 118, 113, 98, 119, 106, 108, 109});
        try {
            object.put(totalTimeKey, totalTime);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String errorCodeKey = decrypt_string.decrypt(new int[]{7416, 142, 154, 140, 140, 167, 139, 147, 145, 136, 167, 140, 129, 136, 157});

        try {
            object.put(errorCodeKey, errorCode);
        } catch (Throwable t) {
            t.printStackTrace();
            // Returning here leaves the retry count out, even though it does not depend on the
            // error code.
            return;
        }
        String retryCountKey = decrypt_string.decrypt(new int[]{10427, 200, 208, 210, 203, 228, 201, 222, 218, 200, 212, 213});
        try {
            object.put(retryCountKey, retryCount);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
