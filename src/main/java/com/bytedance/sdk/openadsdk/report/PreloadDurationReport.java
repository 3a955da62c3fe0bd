/*
 * Writes name, count, start time and end time into a JSONObject under keys from
 * decrypt_string.decrypt and then appends BaseReport's player info. The four puts run in order,
 * and a failure in any one stops the method, so fillPlayerInfo runs only when all four succeed.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PreloadDurationReport extends BaseReport {

    private String name;
    private long count;
    private long startTime;
    private long endTime;

    public void setName(String name) {
        this.name = name;
    }


    public void setCount(long count) {
        this.count = count;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    /**
     * Returns the end time as last set, or 0 if setEndTime was never called.
     */
    public long getEndTime() {
        return endTime;
    }


    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    @Override
    public void fillJson(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            // A null name makes org.json drop the key instead of storing null.
            json.put(decrypt_string.decrypt(new int[]{33124, 20, 22, 1, 8, 11, 5, 0, 59, 17, 22, 8}), name);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{60203, 91, 89, 78, 71, 68, 74, 79, 116, 88, 66, 81, 78}), count);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{60707, 79, 76, 66, 71, 124, 87, 74, 78, 70}), this.startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{27619, 143, 140, 128, 130, 143, 188, 128, 130, 128, 139, 134}), this.endTime);
            // Exceptions from fillPlayerInfo share this catch and are only printed.
            fillPlayerInfo(json);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
