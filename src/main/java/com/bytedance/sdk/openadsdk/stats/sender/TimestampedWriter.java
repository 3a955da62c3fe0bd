/*
 * Wraps an optional next JsonWriter: it runs that writer first, then puts the current wall-clock
 * time in milliseconds into the same object.
 */
package com.bytedance.sdk.openadsdk.stats.sender;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class TimestampedWriter implements JsonWriter {

    /**
     * Package-private; when null, only the timestamp is written.
     */
    JsonWriter next;

    @Override
    public void write(JSONObject json) throws JSONException {
        if (next != null) {
            next.write(json);
        }
        long millis = System.currentTimeMillis();
        // Running after next.write means this value replaces anything next stored under the same
        // key.
        json.put(decrypt_string.decrypt(new int[]{64613, 0, 19, 0, 11, 17, 58, 17, 22}), millis);
    }
}
