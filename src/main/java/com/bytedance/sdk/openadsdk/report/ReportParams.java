/*
 * Holds a timestamp, an elapsed time, a code, a level and a label and writes them into a
 * JSONObject through fillJson, the JsonReportable method it shares with the report classes above.
 * Keys come from decrypt_string.decrypt, and the five puts run in declaration order with each
 * failure ending the method early, so the object can be left partly filled.
 */
package com.bytedance.sdk.openadsdk.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ReportParams implements JsonReportable {

    private long timestamp;
    private long elapsed;
    private int code;
    private int level;
    private String label;


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }


    public void setCode(int code) {
        this.code = code;
    }


    public void setLevel(int level) {
        this.level = level;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    @Override
    public void fillJson(JSONObject json) {
        // A null json is a no-op, and the caller gets no signal that nothing was written.
        if (json == null) {
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{2423, 21, 2, 17, 17, 18, 5, 4, 40, 3, 30, 26, 18}), timestamp);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{31211, 159, 132, 159, 138, 135, 180, 143, 158, 153, 138, 159, 130, 132, 133}), elapsed);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            // code and level are ints, so unset values are written as 0 rather than omitted.
            json.put(decrypt_string.decrypt(new int[]{23400, 13, 26, 26, 7, 26, 55, 11, 7, 12, 13}), code);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{3974, 227, 254, 242, 244, 231, 217, 227, 244, 244, 233, 244, 217, 229, 233, 226, 227}), level);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            // A null label makes org.json remove the key instead of storing null, so an unset
            // label leaves no entry.
            json.put(decrypt_string.decrypt(new int[]{58478, 11, 28, 28, 1, 28, 49, 3, 11, 29, 29, 15, 9, 11}), label);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
