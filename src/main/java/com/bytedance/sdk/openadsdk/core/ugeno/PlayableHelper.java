package com.bytedance.sdk.openadsdk.core.ugeno;

import com.bytedance.sdk.openadsdk.core.config.AdModel.Params;

/**
 * Stand-in for the playable-ad engine's entry (an HTML5 game runtime the host app would carry; it
 * is not in this tree). It keeps the engine endpoint the settings hand in; with no engine present
 * a preload request fetches and runs nothing.
 */
public class PlayableHelper {
    private static volatile String endpoint;
    private static volatile String endpointKey;

    /** The engine endpoint pair from the SDK settings (AdConfig4). */
    public static void update(String url, String key) {
        endpoint = url;
        endpointKey = key;
    }

    /** A page template the ad names (AdModel.setPageParams): no engine, nothing to preload. */
    public static void preload(Params params) {
    }

    /** A landing page and its backup (AdModel.setLandingPage): no engine, nothing to preload. */
    public static void preload(String url, String backupUrl) {
    }
}
