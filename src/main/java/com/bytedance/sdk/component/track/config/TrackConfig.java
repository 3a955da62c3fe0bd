package com.bytedance.sdk.component.track.config;

import org.json.JSONObject;

/** Settings of the event tracker. */
public final class TrackConfig {
    private TrackConfig() {
    }

    /** The reporter's settings, as the last loaded config gave them. */
    public static final class EventReporter {
        private static volatile JSONObject config = new JSONObject();

        private EventReporter() {
        }

        public static void update(JSONObject data) {
            if (data != null) {
                config = data;
            }
        }

        public static JSONObject getConfig() {
            return config;
        }
    }
}
