/*
 * Holds reporting settings: an enabled flag, an interval, and minimum and maximum counts. They are
 * read from a JSON string or object and written back out as JSON by toString. parseJson turns the
 * text into a JSONObject and hands it to fromJson, which fills each field with optInt or
 * optBoolean. Bad or empty input gives null rather than a default config, so callers must check
 * for null.
 */
package com.bytedance.sdk.openadsdk.core.log;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportConfig {
    private boolean enabled;
    private int interval;
    private int maxCount;
    private int minCount;

    public int getMaxCount() {
        return this.maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMinCount() {
        return this.minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getInterval() {
        return this.interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object; the parse error
     * is logged at warn level and not rethrown.
     */
    public static ReportConfig parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            LogUtils.warn(decrypt_string.decrypt(new int[]{10246, 69, 74, 105, 97, 69, 105, 104, 96, 111, 97}), decrypt_string.decrypt(new int[]{1934, 254, 239, 252, 253, 235, 174, 232, 239, 231, 226, 235, 234, 180}) + e);
            return null;
        }
    }

    public static ReportConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ReportConfig reportConfig = new ReportConfig();
        // optInt with no default gives 0 for a missing or non-numeric key, and optBoolean gives
        // false, so an empty object yields all zeros and disabled; values are stored as given,
        // without range checks.
        reportConfig.setMinCount(json.optInt(decrypt_string.decrypt(new int[]{24401, 52, 41, 33, 56, 35, 52, 14, 53, 48, 40, 34})));
        reportConfig.setMaxCount(json.optInt(decrypt_string.decrypt(new int[]{11543, 123, 120, 112, 72, 123, 114, 97, 114, 123})));
        reportConfig.setInterval(json.optInt(decrypt_string.decrypt(new int[]{51924, 185, 181, 172, 139, 167, 189, 174, 177})));
        reportConfig.setEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{22245, 140, 150, 186, 138, 149, 128, 139})));
        return reportConfig;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{2201, 252, 225, 233, 240, 235, 252, 198, 253, 248, 224, 234}), getMinCount());
            json.put(decrypt_string.decrypt(new int[]{36676, 40, 43, 35, 27, 40, 33, 50, 33, 40}), getMaxCount());
            json.put(decrypt_string.decrypt(new int[]{32218, 183, 187, 162, 133, 169, 179, 160, 191}), getInterval());
            json.put(decrypt_string.decrypt(new int[]{1184, 201, 211, 255, 207, 208, 197, 206}), isEnabled());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
