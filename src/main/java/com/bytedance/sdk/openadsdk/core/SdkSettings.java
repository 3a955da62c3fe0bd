package com.bytedance.sdk.openadsdk.core;

import com.bykv.vk.openvk.api.proto.Bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's init-time switches (debug mode, crash catching), set from the host's init config by the SDK's start,
 * and the host bridges (by code) that the program loading the SDK hands in.
 */
public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    private volatile boolean debug;
    private volatile boolean crashCatchDisabled;
    private final Map<Integer, Bridge> bridges = new ConcurrentHashMap<>();

    private volatile boolean trackingDisabled = false;
    private volatile boolean debugMode = false;
    private volatile boolean monitoringDisabled = false;
    private volatile boolean enabled = true;
    private volatile String appName = null;
    private volatile String appId = null;
    private volatile String appKey = null;
    private volatile String appVersion = null;
    private volatile String appIdOverride = null;
    private volatile String configId = null;
    private volatile String configTag = null;
    private volatile boolean notificationEnabled = true;
    private volatile boolean debugLogEnabled = false;
    private volatile String debugParam = null;
    private volatile boolean extraParamDisabled = false;
    private volatile boolean adEnabled = true;
    private volatile boolean featureEnabled = true;
    private volatile boolean flushDisabled = false;
    private volatile boolean initializing = false;
    private volatile String apiControlConfig = null;
    private volatile String deviceTag = null;
    private volatile String deviceLabel = null;
    private volatile String deviceExtra = null;
    private volatile boolean skipPendingLinks;
    private volatile boolean debugParamEnabled;
    private volatile Bridge bridge;
    private volatile Bridge mediationBridge;
    private volatile Bridge gameBridge;
    private volatile org.json.JSONObject pluginSettings = new org.json.JSONObject();
    private volatile org.json.JSONObject settingEntries = new org.json.JSONObject();
    /** Network types (DeviceUtils codes) on which clicks are not allowed. */
    private final java.util.Set<Integer> blockedNetworks = new java.util.concurrent.CopyOnWriteArraySet<>();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isCrashCatchDisabled() {
        return crashCatchDisabled;
    }

    /** The host hands in its bridge for a code (the loader's init). */
    public void setBridge(int code, Bridge bridge) {
        if (bridge == null) {
            bridges.remove(code);
        } else {
            bridges.put(code, bridge);
        }
    }

    /** The host's bridge for a code, or null when the host gave none. */
    public Bridge getBridge(int code) {
        return bridges.get(code);
    }

    public boolean isTrackingDisabled() {
        return trackingDisabled;
    }

    public boolean isTrackingEnabled() {
        return !trackingDisabled;
    }

    /** With the monitor check, tracking also needs monitoring on. */
    public boolean isTrackingEnabled(boolean withMonitoring) {
        return !trackingDisabled && (!withMonitoring || !monitoringDisabled);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isMonitoringDisabled() {
        return monitoringDisabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppIdOverride() {
        return appIdOverride;
    }

    public String getConfigId() {
        return configId;
    }

    public String getConfigTag() {
        return configTag;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    public String getDebugParam() {
        return debugParam;
    }

    public boolean isExtraParamDisabled() {
        return extraParamDisabled;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isFlushDisabled() {
        return flushDisabled;
    }

    public boolean isInitializing() {
        return initializing;
    }

    public String getApiControlConfig() {
        return apiControlConfig;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public String getDeviceLabel() {
        return deviceLabel;
    }

    public String getDeviceExtra() {
        return deviceExtra;
    }

    /** Same as getInstance (the name some callers use). */
    public static SdkSettings get() {
        return INSTANCE;
    }

    /** The app's identity as the host's init config gives it. */
    public void setAppInfo(String appId, String appName, String appKey, String appVersion) {
        this.appId = appId;
        this.appName = appName;
        this.appKey = appKey;
        this.appVersion = appVersion;
    }

    public boolean isDebugEnabled() {
        return debug || debugMode;
    }

    /** The SDK runs in a context that was handed in (the host started it). */
    public boolean isEnabled(android.content.Context context) {
        return enabled && context != null;
    }

    /** Reward type 4 and 7 pages need a context to show in. */
    public boolean isTypeFourSupported(android.content.Context context) {
        return context != null;
    }

    public boolean isTypeSevenSupported(android.content.Context context) {
        return context != null;
    }

    public boolean isNetworkAllowed(int networkType) {
        return !blockedNetworks.contains(networkType);
    }

    /** Whether debug URL parameters (UrlHelper) are added to requests. */
    public boolean isDebugParamEnabled() {
        return debugParamEnabled;
    }

    public boolean shouldSkipPendingLinks() {
        return skipPendingLinks;
    }

    public void setSkipPendingLinks(boolean skip) {
        this.skipPendingLinks = skip;
    }

    /** When the last native ad video view was made ready to play (ms); -1 resets it for a new view. */
    private volatile long videoPlayTime = -1;

    public void setVideoPlayTime(long time) {
        this.videoPlayTime = time;
    }

    /** The host's main bridge (handed in by the program that loads the SDK), or null. */
    public Bridge getBridge() {
        return bridge;
    }

    public void setBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    public Bridge getMediationBridge() {
        return mediationBridge;
    }

    public Bridge getGameBridge() {
        return gameBridge;
    }

    /** Per-plugin settings from the SDK settings (package name -> config). */
    public org.json.JSONObject getPluginSettings() {
        return pluginSettings;
    }

    /** The motion-interaction config (shake and twist) of template widgets, from the settings: none, their section is hidden. */
    public org.json.JSONObject getAnimationConfig() {
        return null;
    }

    /** The settings entries reported by the device reporter (name -> value). */
    public org.json.JSONObject getSettingEntries() {
        return settingEntries;
    }

    public void setSettingEntries(org.json.JSONObject settingEntries) {
        this.settingEntries = settingEntries == null ? new org.json.JSONObject() : settingEntries;
    }

    /** Remembers a value under a key (e.g. the file tag of a pre-downloaded package) in the SDK's preferences. */
    public void saveSetting(String key, String value) {
        if (key != null) {
            AppSettings.getInstance().putString(key, value);
        }
    }

    private volatile com.bytedance.sdk.openadsdk.api.init.privacy.PrivacyConfig privacyConfig =
            new com.bytedance.sdk.openadsdk.api.init.privacy.PrivacyConfig();

    /** What the host lets the SDK read about the device (its init config's privacy answers). */
    public com.bytedance.sdk.openadsdk.api.init.privacy.PrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public com.bytedance.sdk.openadsdk.api.init.privacy.PrivacyConfig getPrivacyController() {
        return privacyConfig;
    }

    private volatile com.bytedance.sdk.openadsdk.api.config.location.LocationConfig locationConfig =
            new com.bytedance.sdk.openadsdk.api.config.location.LocationConfig();

    /** What the host lets the SDK know of the location (by default: ask the system). */
    public com.bytedance.sdk.openadsdk.api.config.location.LocationConfig getLocationConfig() {
        return locationConfig;
    }

    /** The prefix for the SDK's resource keys; none is configured in this build, so the fixed one is used. */
    public String getKeyPrefix() {
        return null;
    }

    /** API control is on when the host's init config gives an API control list. */
    public boolean isApiControlEnabled() {
        return apiControlConfig != null && !apiControlConfig.isEmpty();
    }

    private final com.bytedance.sdk.openadsdk.core.config.report.PreloadPolicy preloadPolicy =
            new com.bytedance.sdk.openadsdk.core.config.report.PreloadPolicy();

    /** The settings' rules for pre-downloading listed files. */
    public com.bytedance.sdk.openadsdk.core.config.report.PreloadPolicy getPreloadConfig() {
        return preloadPolicy;
    }

    /** The settings' tag map (the entries of the settings' switch section). */
    public Map<String, Object> getTagData() {
        Map<String, Object> data = new java.util.HashMap<>();
        org.json.JSONObject entries = settingEntries;
        java.util.Iterator<String> keys = entries.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            data.put(key, entries.opt(key));
        }
        return data;
    }

    // Read by the download code.
    private volatile com.bytedance.sdk.openadsdk.adapter.download.config.DownloadConfig downloadConfig =
            new com.bytedance.sdk.openadsdk.adapter.download.config.DownloadConfig();

    // The activity tracker the click, deep-link and crash-trace code asks. It is made here and not put on the
    // application: its resume callback reads a hidden number and throws on every resume, so it sees no activity
    // and answers as a tracker that saw none.
    private final com.bytedance.sdk.openadsdk.core.support.ActivityTracker activityTracker =
            new com.bytedance.sdk.openadsdk.core.support.ActivityTracker();

    /** The same settings object, under the name the click code reaches the app's lifecycle by. */
    public static SdkSettings getLifecycle() {
        return INSTANCE;
    }

    public com.bytedance.sdk.openadsdk.core.support.ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    /** The activity is one the tracker saw resumed and not yet paused. */
    public boolean isTrackedActivity(android.app.Activity activity) {
        return activityTracker.isActivityResumed(activity);
    }

    /** Same as isTrackedActivity, under the name the click code uses. */
    public boolean isActive(android.app.Activity activity) {
        return isTrackedActivity(activity);
    }

    /**
     * The app went to the background (its last started activity stopped). ActivityTracker.isForeground() gives
     * the tracker's background flag (or the host bridge's answer), so it is what is read here.
     */
    public boolean isAppInBackground() {
        return activityTracker.isForeground();
    }

    public com.bytedance.sdk.openadsdk.adapter.download.config.DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    /** Web-view settings the page may ask to apply (never null; empty, as the settings give none here). */
    public org.json.JSONObject getWebViewConfig() {
        return new org.json.JSONObject();
    }

    /** Whether pages may have their web-view tags uploaded (off: nothing turns it on). */
    public boolean isTagUploadEnabled(android.content.Context context) {
        return false;
    }

    private final ShowTracker showTracker = new ShowTracker();

    /** The session's show count. */
    public ShowTracker getTracker() {
        return showTracker;
    }

    private volatile SdkState sdkState = new SdkState(0);

    /**
     * A plug-in's registration: its name, the app id it runs under and its source tag. Nothing in the SDK asks
     * which plug-ins registered, so nothing is kept.
     */
    public void registerPlugin(String name, String appId, String tag, Object extra) {
    }

    /** The SDK's start state, as a code (4 and 5: the start failed or the SDK was shut). */
    public static class SdkState {
        private final int code;

        public SdkState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public SdkState getSdkState() {
        return sdkState;
    }

    /** The plug-in settings, as the live plug-in takes them. */
    public com.bytedance.sdk.openadsdk.api.plugin.config.SettingsConfig getSettingsConfig() {
        return new com.bytedance.sdk.openadsdk.api.plugin.config.SettingsConfig(pluginSettings);
    }

    /** The host's start config as a plug-in takes it: the app's id and name. */
    public org.json.JSONObject getInitConfig() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.putOpt("app_id", appId);
            json.putOpt("app_name", appName);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }

    // Set by the activity tracker on each resume and cleared on that activity's destroy; kept
    // here so the settings do not need the tracker class.
    private volatile java.lang.ref.WeakReference<android.app.Activity> topActivityRef;

    public void setTopActivity(android.app.Activity activity) {
        this.topActivityRef = activity == null ? null : new java.lang.ref.WeakReference<>(activity);
    }

    /** The activity on top, or null while none is. */
    public android.app.Activity getTopActivity() {
        java.lang.ref.WeakReference<android.app.Activity> ref = topActivityRef;
        return ref == null ? null : ref.get();
    }

    /** The host's config id, as the live plug-in's channel info carries it. */
    public String getConfigValue() {
        return configId;
    }

    /** The template id a feed ad's express template falls back to (none given here). */
    public String getDefaultTemplate() {
        return null;
    }

    /** The settings' packed switch word (0: the settings give none here). */
    public com.bytedance.sdk.openadsdk.core.config2.SwitchConfig getSwitchConfig() {
        return new com.bytedance.sdk.openadsdk.core.config2.SwitchConfig(0);
    }
}
