package com.bytedance.sdk.openadsdk.core.monitor.event;

import java.util.Map;

/**
 * Completes the answer of a playable bridge call: the result it gives by default, the ad's banner
 * info and its time limit, unless the bridge already set them.
 */
public final class ActionReporter {
    static final String KEY_RESULT = "play_result";
    static final String KEY_BANNER = "banner_info";
    static final String KEY_TIMEOUT = "timeout_millis";

    private ActionReporter() {
    }

    public static void putPlayResult(Map<String, Object> params, boolean result, String bannerInfo, long timeoutMillis) {
        if (params == null) {
            return;
        }
        if (!params.containsKey(KEY_RESULT)) {
            params.put(KEY_RESULT, result);
        }
        if (bannerInfo != null && !params.containsKey(KEY_BANNER)) {
            params.put(KEY_BANNER, bannerInfo);
        }
        if (!params.containsKey(KEY_TIMEOUT)) {
            params.put(KEY_TIMEOUT, timeoutMillis);
        }
    }
}
