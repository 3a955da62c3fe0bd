/*
 * Collects an interaction's touch points and times, its widget, and its placement details into one
 * JSONObject through a chained Builder. Each setter writes one fixed key into the report's data.
 * build hands back that same report, so the builder and the report share one object, and later
 * setter calls still change it.
 */
package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an interaction in a rendered ad reports: where and when the touch went down and up, the
 * widget's info and extra fields, as one JSON object (getData).
 */
public class shouldReport {
    /**
     * Created once per report and filled only by Builder.put. getData returns this live object,
     * not a copy.
     */
    private final JSONObject data = new JSONObject();
    /** The extra-field key of the deep link a click on the reported item opens. */
    public String deepLink;

    public JSONObject getData() {
        return data;
    }

    public static class Builder {
        private final shouldReport report = new shouldReport();

        /**
         * Every setter goes through here. On a JSONException, such as a NaN or infinite float, the
         * key is silently left out. A null value removes the key instead of storing it.
         */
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

        /**
         * Stores the given JSONObject itself under "widget", so later changes to it also show in
         * the report's data.
         */
        public Builder widgetInfo(JSONObject info) {
            return put("widget", info);
        }

        /**
         * Writes the same "extra" key as setExtra, so whichever of the two is called last wins.
         */
        public Builder extra(JSONObject extra) {
            return put("extra", extra);
        }

        public Builder setPosition(int value) {
            return put("position", value);
        }

        public Builder setChannel(String value) {
            return put("channel", value);
        }

        public Builder setSlotType(int value) {
            return put("slot_type", value);
        }

        public Builder setSdkVersion(String value) {
            return put("sdk_version", value);
        }

        public Builder setUserAgent(String value) {
            return put("user_agent", value);
        }

        public Builder setAppName(String value) {
            return put("app_name", value);
        }

        public Builder setLocationX(int value) {
            return put("location_x", value);
        }

        public Builder setLocationY(int value) {
            return put("location_y", value);
        }

        public Builder setWidth(int value) {
            return put("width", value);
        }

        public Builder setHeight(int value) {
            return put("height", value);
        }

        public Builder setExtra(JSONObject value) {
            return put("extra", value);
        }

        public Builder setIndex(String value) {
            return put("index", value);
        }

        public Builder setTagId(String value) {
            return put("tag_id", value);
        }

        public Builder setTagValue(String value) {
            return put("tag_value", value);
        }

        public Builder setTagName(String value) {
            return put("tag_name", value);
        }

        public Builder setAdType(int value) {
            return put("ad_type", value);
        }

        public Builder setTrackingInfo(JSONObject value) {
            return put("tracking_info", value);
        }

        /**
         * Returns the one report this builder owns, not a copy, so calling build twice gives the
         * same object.
         */
        public shouldReport build() {
            return report;
        }
    }
}
