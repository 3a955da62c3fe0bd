/*
 * Reads typed values from a SettingsManager chosen in one of three ways: from an ad's settings
 * JSON with a fallback to the global instance, from a download model's settings JSON, or by
 * download id. A few values are read straight from the global instance. Settings stored as numbers
 * count as on only when they equal exactly 1, so 2 or -1 read as off. Each getter reads one key
 * with a fixed default, so a missing key, or a source with no JSON, yields that default.
 */
package com.ss.android.downloadlib.analytics;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import org.json.JSONObject;

/**
 * Typed reads of the ad download layer's settings: per ad (its settings JSON), per download
 * (SettingsManager.forDownloadId) and global. The key names are this class's own; a missing key
 * reads as the default given here.
 */
public class DownloadSettingUtils {
    /**
     * Lookups use these string values, not the constant names: for example, getAdTimeout reads
     * ad_retry_interval and isLongFlagSet reads auto_start, so a settings JSON must carry those
     * strings.
     */
    private static final String KEY_DOWNLOAD_MODE = "download_mode";
    private static final String KEY_SETTING_FLAG = "setting_flag";
    private static final String KEY_AUTO_INSTALL = "auto_install";
    private static final String KEY_CHECK_INTERVAL = "ad_check_interval";
    private static final String KEY_DELAY_MILLIS = "ad_delay_millis";
    private static final String KEY_TIMEOUT = "ad_retry_interval";
    private static final String KEY_MAX_RETRY = "ad_max_retry";
    private static final String KEY_AUTO_OPEN = "ad_auto_open";
    private static final String KEY_INSTALL_OPTION = "ad_install_option";
    private static final String KEY_INTERCEPT = "ad_intercept";
    private static final String KEY_GLOBAL_INTERVAL = "global_interval";
    private static final String KEY_GLOBAL_TIMEOUT = "global_timeout";
    private static final String KEY_GLOBAL_FLAG = "global_flag";
    private static final String KEY_RATIO = "space_ratio";
    private static final String KEY_THRESHOLD = "space_threshold";
    private static final String KEY_SHORT_TIMEOUT = "short_timeout";
    private static final String KEY_BOOLEAN_FLAG = "clear_external_cache";
    private static final String KEY_INT_FLAG = "int_flag";
    private static final String KEY_LONG_FLAG = "auto_start";
    private static final String KEY_SECONDARY_FLAG = "secondary_flag";

    /** The settings of one ad: its settings JSON, else the global settings. */
    public static SettingsManager getDownloadMode(AdInfo adInfo) {
        // A null ad, or an ad with no settings JSON, reads the global settings, so every ad getter
        // below returns the global value or its default in that case.
        if (adInfo == null || adInfo.getSettingsJson() == null) {
            return SettingsManager.getDefaultInstance();
        }
        return SettingsManager.forJson(adInfo.getSettingsJson());
    }

    public static int getDownloadMode(SettingsManager settings) {
        return settings.getInt(KEY_DOWNLOAD_MODE, 0);
    }

    public static JSONObject getDownloadSettings(DownloadModel model) {
        // Only an AdDownloadModel carries settings JSON; any other model, or null (instanceof is
        // false for null), gives null.
        return model instanceof AdDownloadModel ? ((AdDownloadModel) model).getDownloadSettings() : null;
    }

    /** The settings that the model hands to the downloader. */
    public static SettingsManager wrapDownloaderSettings(DownloadModel model) {
        JSONObject json = getDownloadSettings(model);
        // A model without settings JSON reads the global settings, the same fallback as for an ad.
        return json == null ? SettingsManager.getDefaultInstance() : SettingsManager.forJson(json);
    }

    public static int getModelDownloadMode(DownloadModel model) {
        return getDownloadMode(wrapDownloaderSettings(model));
    }

    public static boolean isSettingFlagOn(AdInfo adInfo) {
        return isSettingFlagOn(getDownloadMode(adInfo));
    }

    public static boolean isSettingFlagOn(SettingsManager settings) {
        // Matches exactly 1: a stored 2 reads as off.
        return settings.getInt(KEY_SETTING_FLAG, 0) == 1;
    }

    public static boolean isAutoInstallEnabled(AdInfo adInfo) {
        return getDownloadMode(adInfo).getInt(KEY_AUTO_INSTALL, 0) == 1;
    }

    public static int getAdCheckInterval(AdDownloadInfo info) {
        // Defaults to 20 when the chosen settings lack the key; getAdTimeout and getMaxRetryCount
        // below default to 20000 and 3.
        return getDownloadMode(info).getInt(KEY_CHECK_INTERVAL, 20);
    }

    public static long getAdDelayMillis(AdDownloadInfo info) {
        return getDownloadMode(info).getLong(KEY_DELAY_MILLIS, 0L);
    }

    public static int getAdTimeout(AdDownloadInfo info) {
        return getDownloadMode(info).getInt(KEY_TIMEOUT, 20000);
    }

    public static int getMaxRetryCount(AdDownloadInfo info) {
        return getDownloadMode(info).getInt(KEY_MAX_RETRY, 3);
    }

    public static boolean isAdAutoOpenEnabled(AdDownloadInfo info) {
        return getDownloadMode(info).getInt(KEY_AUTO_OPEN, 0) == 1;
    }

    public static boolean isAdInstallOptionEnabled(AdDownloadInfo info) {
        return getDownloadMode(info).getInt(KEY_INSTALL_OPTION, 0) == 1;
    }

    public static boolean isAdInterceptEnabled(AdDownloadInfo info) {
        return getDownloadMode(info).getInt(KEY_INTERCEPT, 0) == 1;
    }

    public static long getGlobalInterval() {
        // Global-only reads that no ad or download narrows; each defaults to 0.
        return SettingsManager.getDefaultInstance().getLong(KEY_GLOBAL_INTERVAL, 0L);
    }

    public static long getGlobalTimeout() {
        return SettingsManager.getDefaultInstance().getLong(KEY_GLOBAL_TIMEOUT, 0L);
    }

    public static boolean isGlobalFlagEnabled() {
        return SettingsManager.getDefaultInstance().getInt(KEY_GLOBAL_FLAG, 0) == 1;
    }

    public static double getSettingDouble(int downloadId) {
        // Per-download reads: each resolves settings by download id through
        // SettingsManager.forDownloadId, then reads its key.
        return SettingsManager.forDownloadId(downloadId).getDouble(KEY_RATIO, 0.0);
    }

    public static long getSettingLong(int downloadId) {
        return SettingsManager.forDownloadId(downloadId).getLong(KEY_THRESHOLD, 0L);
    }

    public static long getShortLongSetting(int downloadId) {
        return SettingsManager.forDownloadId(downloadId).getLong(KEY_SHORT_TIMEOUT, 0L);
    }

    public static boolean isBooleanFlagSet(int downloadId) {
        // Read as a real boolean, unlike the int-coded flags around it.
        return SettingsManager.forDownloadId(downloadId).getBoolean(KEY_BOOLEAN_FLAG, false);
    }

    public static boolean isIntFlagSet(int downloadId) {
        return SettingsManager.forDownloadId(downloadId).getInt(KEY_INT_FLAG, 0) == 1;
    }

    public static boolean isLongFlagSet(int downloadId) {
        // Stored as a long; only 1L counts, so 0 or 2 read as false.
        return SettingsManager.forDownloadId(downloadId).getLong(KEY_LONG_FLAG, 0L) == 1L;
    }

    public static boolean isSecondaryFlagSet(int downloadId) {
        return SettingsManager.forDownloadId(downloadId).getInt(KEY_SECONDARY_FLAG, 0) == 1;
    }
}
