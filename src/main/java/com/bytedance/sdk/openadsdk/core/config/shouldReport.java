package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an interaction in a rendered ad reports: where and when the touch went down and up, the
 * widget's info and extra fields, as one JSON object (getData).
 */
public class shouldReport {
    private final JSONObject data = new JSONObject();
    /** The extra-field key of the deep link a click on the reported item opens. */
    public String deepLink;

    public JSONObject getData() {
        return data;
    }

    public static class Builder {
        private final shouldReport report = new shouldReport();

        private Builder put(String key, Object value) {
            try {
                report.data.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder downX(float x) {
            return put("down_x", x);
        }

        public Builder downY(float y) {
            return put("down_y", y);
        }

        public Builder upX(float x) {
            return put("up_x", x);
        }

        public Builder upY(float y) {
            return put("up_y", y);
        }

        public Builder downTime(long time) {
            return put("down_time", time);
        }

        public Builder upTime(long time) {
            return put("up_time", time);
        }

        public Builder widgetInfo(JSONObject info) {
            return put("widget", info);
        }

        public Builder extra(JSONObject extra) {
            return put("extra", extra);
        }

        public shouldReport build() {
            return report;
        }
    }
}
