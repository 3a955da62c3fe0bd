package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/**
 * The ad SDK's application context and its settings, set once when the SDK starts.
 */
public class AppContext {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** The SDK settings (switches and limits). */
    public static AppSettings getSettings() {
        return AppSettings.getInstance();
    }

    /** Same settings object under the name some callers use. */
    public static AppSettings getSettingsManager() {
        return AppSettings.getInstance();
    }

    /** Same settings object; callers reach the ad-cache limits through it. */
    public static AppSettings getInstance() {
        return AppSettings.getInstance();
    }

    /** The SDK's init config (what the host gave at init, and the switches the settings set). */
    public static SdkSettings getConfig() {
        return SdkSettings.getInstance();
    }

    /** The stats channel, as the JS bridge's page events reach it. */
    public static com.bytedance.sdk.openadsdk.core.stats.EventReporter getReporter() {
        return com.bytedance.sdk.openadsdk.core.stats.EventReporter.getInstance();
    }

    private static final EventSender EVENT_SENDER = new EventSender();

    /** Sends the user's dislike choices. */
    public static EventSender getEventSender() {
        return EVENT_SENDER;
    }

    /** The same settings object, as the live bridge reaches its stored values. */
    public static AppSettings get() {
        return AppSettings.getInstance();
    }

    /** The stored template data (the ad data store). */
    public static com.bytedance.sdk.openadsdk.core.info.AdDataStore getDataProvider() {
        return com.bytedance.sdk.openadsdk.core.info.AdDataStore.getInstance();
    }

    /** The download info of ads' apps. */
    public static com.bytedance.sdk.openadsdk.core.download.AdInfoManager getAdInfoManager() {
        return com.bytedance.sdk.openadsdk.core.download.AdInfoManager.getInstance();
    }

    /** The bridge the host handed in under a code (10003: the security plug-in's), or null. */
    public static com.bykv.vk.openvk.api.proto.Bridge getComponent(int code) {
        return SdkSettings.getInstance().getBridge(code);
    }

    /** The SDK's client of the ad server (ads, reward checks, material downloads). */
    public static AdRequestCallbacks getRequester() {
        return AdRequester.getInstance();
    }

    /** The same client, under the name the splash and download code use. */
    public static AdRequestCallbacks getAdManager() {
        return AdRequester.getInstance();
    }

    /** The same client, under the name the deep-link toast uses. */
    public static AdRequestCallbacks getApi() {
        return AdRequester.getInstance();
    }

    /** The same client, under the name the download tip uses. */
    public static AdRequestCallbacks getNetApi() {
        return AdRequester.getInstance();
    }
}
