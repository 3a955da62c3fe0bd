package com.bytedance.sdk.openadsdk.core.ugeno;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdModel.Params;

import org.json.JSONObject;

/**
 * Stand-in for the playable-ad engine's entry (an HTML5 game runtime the host app would carry; it
 * is not in this tree). It keeps the engine endpoint the settings hand in; with no engine present
 * a preload request fetches and runs nothing.
 */
public class PlayableHelper {
    private static volatile String endpoint;
    private static volatile String endpointKey;

    /** The engine endpoint pair from the SDK settings (AdDownloadConfig). */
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

    /** A playable ad: flagged so, or carrying playable material. */
    public static boolean isPlayable(AdModel adModel) {
        return AdModel.isPlayableMaterial(adModel);
    }

    public static boolean isPlayableAd(AdModel adModel) {
        return isPlayable(adModel);
    }

    /** With no engine, no end card plays as a playable. */
    public static boolean isPlayableEndcard(AdModel adModel) {
        return false;
    }

    /** With no engine, no playable runs in a native page. */
    public static boolean isNativePage(AdModel adModel) {
        return false;
    }

    /** With no engine, no ad is opened by it. */
    public static boolean isSupported(AdModel adModel) {
        return false;
    }

    public static boolean canOpen(Context context, AdModel adModel, String name) {
        return false;
    }

    public static int getOpenStatus(Context context, AdModel adModel, String name) {
        return 0;
    }

    /** The open request's extra as the engine would take it: with no engine, as given. */
    public static String buildOpenExtra(Context context, String extra, AdModel adModel, String codeId) {
        return extra;
    }

    /** The engine's entry for a playable ad view: none, with no engine. */
    public static PlayableHelper create(AdModel adModel) {
        return null;
    }

    /** What the engine tells a playable list about itself: nothing, with no engine. */
    public static JSONObject buildExtraJson() {
        return new JSONObject();
    }

    /** With no engine, playable lists do not refresh by themselves. */
    public static boolean isAutoRefreshEnabled(AdModel adModel) {
        return false;
    }
}
