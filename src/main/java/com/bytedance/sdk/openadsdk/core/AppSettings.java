package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persisted settings: a key-value store in the app's private preferences, and the switches and
 * limits the SDK reads. The switches keep their defaults until the SDK's settings fetch (core) supplies others.
 */
public class AppSettings {
    private static final String PREFS_NAME = "ad_sdk_settings";
    private static final AppSettings INSTANCE = new AppSettings();

    /** Default number of preloaded videos kept on disk. */
    private volatile int maxCacheCount = 10;
    private volatile int cacheDirType = 0;
    private volatile boolean directRunEnabled = false;
    private volatile boolean audioFocusEnabled = false;
    private volatile boolean checkEnabled = false;

    /** Where web resources are cached (1 = the disk store). */
    private volatile int cacheStoreType = 0;
    /** Restricted (limited-data) mode: ads get fixed retry levels and no intervals. */
    private volatile boolean restrictedMode = false;
    private volatile int maxFileSizeMb = 10;
    private volatile int maxZipSizeMb = 30;
    private volatile boolean preloadSwitchOn = true;
    /** Ads shown per day; no limit until the settings give one. */
    private volatile int dailyLimit = Integer.MAX_VALUE;
    private volatile boolean reportEnabled = true;
    private volatile boolean adTextFirst = false;
    private volatile boolean adCacheByKeyEnabled = false;
    private volatile int cacheMode = 0;
    private volatile int interceptMode = 0;
    private volatile int wifiOnly = 0;
    private volatile int uploadRetryTimes = 3;
    private volatile String uploadHost = null;
    private volatile boolean aliasKey = false;
    private volatile boolean timingReportEnabled = true;
    private volatile String injectScript = null;
    private volatile int cacheSetting = 0;
    private volatile boolean encryptEnabled = false;
    private volatile boolean encryptAllowed = false;
    /** The security plug-in's switch (a settings section under a hidden name): off. */
    private volatile boolean securityPluginEnabled = false;
    private volatile boolean packageFileCheckEnabled = false;
    private volatile boolean packageQueryEnabled = true;
    private volatile int landingPageTypeOverride = 0;
    /** The ad server's domains (from the settings; tests point them at loopback). */
    private volatile String primaryDomain = null;
    private volatile String secondaryDomain = null;
    private volatile String configDomain = null;
    private volatile String allowedHostConfig = null;
    private volatile String launchKey = null;
    private final java.util.Set<String> whitelist = new java.util.concurrent.CopyOnWriteArraySet<>();
    private final java.util.Set<String> disabledPreloadTypes = new java.util.concurrent.CopyOnWriteArraySet<>();
    private final java.util.Set<String> disabledSlots = new java.util.concurrent.CopyOnWriteArraySet<>();
    private final java.util.Set<String> taskClearSchemes = new java.util.concurrent.CopyOnWriteArraySet<>();
    private final java.util.Map<String, Long> requestIntervals = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Integer, Integer> clickMergeSwitches = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Integer, Integer> deviceFilterModes = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile org.json.JSONObject switchEntries = new org.json.JSONObject();
    private volatile org.json.JSONObject timeWindowConfig;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public int getMaxCacheCount() {
        return maxCacheCount;
    }

    public int getCacheDirType() {
        return cacheDirType;
    }

    /** Whether a task may run on the calling thread instead of being posted to the main thread. */
    public boolean isDirectRunEnabled() {
        return directRunEnabled;
    }

    public boolean isAudioFocusEnabled() {
        return audioFocusEnabled;
    }

    /** Whether the environment check is reported. */
    public boolean isCheckEnabled() {
        return checkEnabled;
    }

    public int getCacheStoreType() {
        return cacheStoreType;
    }

    public boolean isRestrictedMode() {
        return restrictedMode;
    }

    public int getMaxFileSizeMb() {
        return maxFileSizeMb;
    }

    public int getMaxZipSizeMb() {
        return maxZipSizeMb;
    }

    public boolean isPreloadSwitchOn() {
        return preloadSwitchOn;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean useAdTextFirst() {
        return adTextFirst;
    }

    public boolean isAdCacheByKeyEnabled() {
        return adCacheByKeyEnabled;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public int getInterceptMode() {
        return interceptMode;
    }

    public int getWifiOnly() {
        return wifiOnly;
    }

    public int getUploadRetryTimes() {
        return uploadRetryTimes;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public boolean useAliasKey() {
        return aliasKey;
    }

    public boolean isTimingReportEnabled() {
        return timingReportEnabled;
    }

    public String getInjectScript() {
        return injectScript;
    }

    public int getCacheSetting() {
        return cacheSetting;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public boolean isEncryptAllowed() {
        return encryptAllowed;
    }

    public boolean isSecurityPluginEnabled() {
        return securityPluginEnabled;
    }

    public boolean isPackageFileCheckEnabled() {
        return packageFileCheckEnabled;
    }

    public boolean isPackageQueryEnabled() {
        return packageQueryEnabled;
    }

    public int getLandingPageTypeOverride() {
        return landingPageTypeOverride;
    }

    public String getPrimaryDomain() {
        return primaryDomain;
    }

    public String getSecondaryDomain() {
        return secondaryDomain;
    }

    public String getConfigDomain() {
        return configDomain;
    }

    public String getAllowedHostConfig() {
        return allowedHostConfig;
    }

    public String getLaunchKey() {
        return launchKey;
    }

    public void setRestrictedMode(boolean restrictedMode) {
        this.restrictedMode = restrictedMode;
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public void setDomains(String primaryDomain, String secondaryDomain, String configDomain) {
        this.primaryDomain = primaryDomain;
        this.secondaryDomain = secondaryDomain;
        this.configDomain = configDomain;
    }

    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    /** Content types the JS bridge may serve. */
    public java.util.Set<String> getWhitelist() {
        return whitelist;
    }

    /** Preloading for an ad sub-type runs unless the settings turned it off. */
    public boolean isPreloadEnabled(String subType) {
        return !disabledPreloadTypes.contains(subType);
    }

    public boolean isPreloadEnabled() {
        return preloadSwitchOn;
    }

    public boolean isSlotEnabled(String slotId) {
        return !disabledSlots.contains(slotId);
    }

    /** The minimum time between two requests for an ad slot, in ms (0 = none set). */
    public long getRequestInterval(String slotId) {
        Long value = slotId == null ? null : requestIntervals.get(slotId);
        return value == null ? 0L : value;
    }

    public int getClickMergeSwitch(int sdkType) {
        Integer value = clickMergeSwitches.get(sdkType);
        return value == null ? 0 : value;
    }

    public int getDeviceFilterMode(int subType) {
        Integer value = deviceFilterModes.get(subType);
        return value == null ? 0 : value;
    }

    /** Whether an app opened by this URL scheme is started with its task cleared. */
    public boolean isTaskClearScheme(String scheme) {
        return scheme != null && taskClearSchemes.contains(scheme);
    }

    /** The campaign time-window rules of the settings, or null when none were given. */
    public org.json.JSONObject getTimeWindowConfig() {
        return timeWindowConfig;
    }

    public void setTimeWindowConfig(org.json.JSONObject timeWindowConfig) {
        this.timeWindowConfig = timeWindowConfig;
    }

    /** The named switch entries of the settings (name -> status). */
    public org.json.JSONObject getSwitchEntries() {
        return switchEntries;
    }

    public void setSwitchEntries(org.json.JSONObject switchEntries) {
        this.switchEntries = switchEntries == null ? new org.json.JSONObject() : switchEntries;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    /** The SDK's shared key-value store (the same preferences file). */
    public static com.bytedance.sdk.component.storage.KeyValueStore getStore() {
        Context context = AppContext.getContext();
        return context == null ? null
                : com.bytedance.sdk.component.storage.kv.prefs.PrefsStore.getInstance(PREFS_NAME, context);
    }

    /**
     * Links the settings name to open when the app comes up (AppUtils.openPendingLinks), and how many. Their
     * settings section is hidden, so the defaults stand: opening allowed, no links.
     */
    public boolean isPendingLinkOpenDisabled() {
        return false;
    }

    public java.util.List<String> getPendingLinks() {
        return java.util.Collections.emptyList();
    }

    public int getPendingLinkLimit() {
        return 0;
    }

    /** How a slot's splash loads its material (4: no image); 0 unless the settings set it. */
    public int getSplashType(int slotType) {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt("splash_type_" + slotType, 0);
    }

    /** The splash's flags (bit 2: the splash-showing flag is kept in memory); 0 unless the settings set them. */
    public int getSplashFlags() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt("splash_flags", 0);
    }

    /** The report wait in ms the settings give (0: none given, the default wait is used). */
    public int getThreshold() {
        return 0;
    }

    /** The same preload switch per ad sub type, under the name the reward check uses. */
    public boolean isTypeEnabled(String subType) {
        return isPreloadEnabled(subType);
    }

    /** The settings' entry for an ad tag (what they say about ads under it); null when they give none. */
    public org.json.JSONObject getAdInfo(String tag, int fillFlag) {
        return tag == null ? null : switchEntries.optJSONObject(tag);
    }

    /** The download info of an ad's app (the ad download layer's), as the template ad asks for it here. */
    public com.bytedance.sdk.openadsdk.core.config.AppComplianceInfo getAdInfo(com.bytedance.sdk.openadsdk.core.config.AdModel adModel, String downloadUrl) {
        return com.bytedance.sdk.openadsdk.core.download.AdInfoManager.getInstance().getAdInfo(adModel, downloadUrl);
    }

    /** The ad server's reward check, as the reward page asks for it here. */
    public void requestReward(org.json.JSONObject body, AdRequestCallbacks.AdRequestErrorCallback callback) {
        AdRequester.getInstance().requestReward(body, callback);
    }

    /** The app schemes the settings ask to be checked on the device; none, as their section is hidden. */
    public java.util.Set<String> getSchemeUrls() {
        return java.util.Collections.emptySet();
    }

    /**
     * The network a sub type's video may play on: 1 Wi-Fi, 2 any connection, 3 never, 5 Wi-Fi or
     * mobile; 0 (what the settings give here: their section is hidden) means no limit.
     */
    public int resolveType(int subType) {
        return 0;
    }

    /** Whether a sub type's video starts muted (not unless the settings say so; their section is hidden). */
    public boolean isVideoMuted(int subType) {
        return false;
    }

    /** The last settings answer's result (its code, title and message); null, as no section of the answer is read. */
    public com.bytedance.sdk.openadsdk.core.config.ApiResult getApiResult() {
        return null;
    }

    /** The audio-video switch the settings give; null, as its section is hidden. */
    public com.bytedance.sdk.openadsdk.core.appinventory.SwitchConfig getSwitchConfig() {
        return null;
    }

    /** Whether the settings let the SDK show ads: they do unless a section of theirs says no, and those are hidden. */
    public boolean isEnabled() {
        return true;
    }

    /** How many express templates the template cache keeps (0: its own default; the settings give none here). */
    public int getCacheLimit() {
        return 0;
    }

    /** A config section of the settings by its type (2: the template bundle's manifest); null, as the sections are hidden. */
    public org.json.JSONObject getConfig(int type) {
        return null;
    }

    /** Whether the SDK rates the device (memory and CPU level, kept 180 days); on, as the settings say nothing else here. */
    public boolean isDeviceLevelEnabled() {
        return true;
    }

    /** Whether the SDK asks the server for the CPU's rating (kept 180 days); off, as the settings never turn it on here. */
    public boolean isCpuConfigFetchEnabled() {
        return false;
    }

    /** A stored value by its key, null when absent. */
    public String query(String key) {
        return getString(key, null);
    }
}
