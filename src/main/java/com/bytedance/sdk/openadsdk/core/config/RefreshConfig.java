/*
 * Parses an ad's refresh settings from a nested JSON object, writes them back out with toJson, and
 * answers per-ad queries through static getters that reach the instance via
 * AdModel.getRefreshConfig(). An instance is enabled exactly when the constructor found the nested
 * object; nothing else sets that flag. Every static getter goes through getConfig, so a null ad
 * and an ad without a config both get the same defaults: false, 0, or a fixed decoded string. All
 * values are read once in the constructor, and only the refresh interval has a setter, which
 * clamps its input.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONObject;

public class RefreshConfig {

    /**
     * True only when the constructor found the nested object. It stays false for null input or a
     * missing object, which turns toJson into a no-op.
     */
    private boolean enabled;
    private int refreshInterval;
    private String title;
    private int widthLimit;
    private int heightLimit;
    private String format;
    private String sourceUrl;
    private String appId;
    private String packageName;
    private int closeDelay;
    private int skipDelay;
    private int deviceType;
    private int orientation;

    /**
     * A null json or a missing nested object returns early. Every field is then left at its Java
     * default (false, 0, null), not at the optInt fallbacks used below.
     */
    public RefreshConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject config = json.optJSONObject(decrypt_string.decrypt(new int[]{61707, 103, 98, 125, 110, 84, 106, 111}));
        if (config == null) {
            return;
        }
        // Set before any field is read, so a nested object that is present but empty still counts
        // as enabled.
        enabled = true;
        // Goes through the setter, so both a missing key (fallback 60) and an out-of-range value
        // end up inside 1..300.
        setRefreshInterval(config.optInt(decrypt_string.decrypt(new int[]{26906, 118, 115, 108, 127, 69, 105, 114, 117, 109, 69, 110, 115, 119, 127}), 60));
        title = config.optString(decrypt_string.decrypt(new int[]{58714, 54, 51, 44, 63, 5, 59, 47, 46, 50, 53, 40, 5, 52, 51, 57, 49, 52, 59, 55, 63}));
        // Missing width and height limits read as -1 here. The static getters return 0 when there
        // is no config at all, so callers can tell "no limit given" apart from "no config".
        widthLimit = config.optInt(decrypt_string.decrypt(new int[]{36945, 61, 56, 39, 52, 14, 48, 36, 37, 57, 62, 35, 14, 55, 62, 61, 61, 62, 38, 52, 35, 14, 50, 62, 36, 63, 37}), -1);
        heightLimit = config.optInt(decrypt_string.decrypt(new int[]{57201, 29, 24, 7, 20, 46, 6, 16, 5, 18, 25, 46, 18, 30, 4, 31, 5}), -1);
        format = config.optString(decrypt_string.decrypt(new int[]{54790, 106, 111, 112, 99, 89, 98, 99, 117, 101, 116, 111, 118, 114, 111, 105, 104}));
        sourceUrl = config.optString(decrypt_string.decrypt(new int[]{57942, 58, 63, 32, 51, 9, 48, 51, 51, 50, 9, 35, 36, 58}));
        appId = config.optString(decrypt_string.decrypt(new int[]{2093, 65, 68, 91, 72, 114, 78, 66, 91, 72, 95, 114, 68, 64, 76, 74, 72, 114, 88, 95, 65}));
        packageName = config.optString(decrypt_string.decrypt(new int[]{26042, 214, 211, 204, 223, 229, 219, 204, 219, 206, 219, 200, 229, 207, 200, 214}));
        deviceType = config.optInt(decrypt_string.decrypt(new int[]{56843, 103, 98, 125, 110, 84, 106, 125, 106, 127, 106, 121, 84, 124, 98, 111, 127, 99}));
        orientation = config.optInt(decrypt_string.decrypt(new int[]{46543, 163, 166, 185, 170, 144, 174, 185, 174, 187, 174, 189, 144, 167, 170, 166, 168, 167, 187}));
        closeDelay = config.optInt(decrypt_string.decrypt(new int[]{59299, 207, 202, 213, 198, 252, 192, 204, 213, 198, 209, 252, 212, 202, 199, 215, 203}));
        skipDelay = config.optInt(decrypt_string.decrypt(new int[]{12536, 148, 145, 142, 157, 167, 155, 151, 142, 157, 138, 167, 144, 157, 145, 159, 144, 140}));
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes nothing unless enabled. Otherwise it builds a fresh nested object from every field
     * except enabled. Putting the nested object into json is the last step, so any exception
     * before it is swallowed and leaves json without the entry.
     */
    public void toJson(JSONObject json) {
        if(!enabled) return;
        try {
            JSONObject config = new JSONObject();
            config.put(decrypt_string.decrypt(new int[]{63170, 174, 171, 180, 167, 157, 177, 170, 173, 181, 157, 182, 171, 175, 167}), refreshInterval);
            config.put(decrypt_string.decrypt(new int[]{48094, 178, 183, 168, 187, 129, 191, 171, 170, 182, 177, 172, 129, 176, 183, 189, 181, 176, 191, 179, 187}), title);
            config.put(decrypt_string.decrypt(new int[]{5965, 33, 36, 59, 40, 18, 44, 56, 57, 37, 34, 63, 18, 43, 34, 33, 33, 34, 58, 40, 63, 18, 46, 34, 56, 35, 57}), widthLimit);
            config.put(decrypt_string.decrypt(new int[]{10212, 136, 141, 146, 129, 187, 147, 133, 144, 135, 140, 187, 135, 139, 145, 138, 144}), heightLimit);
            config.put(decrypt_string.decrypt(new int[]{45637, 41, 44, 51, 32, 26, 33, 32, 54, 38, 55, 44, 53, 49, 44, 42, 43}), format);
            config.put(decrypt_string.decrypt(new int[]{39211, 71, 66, 93, 78, 116, 77, 78, 78, 79, 116, 94, 89, 71}), sourceUrl);
            config.put(decrypt_string.decrypt(new int[]{56865, 77, 72, 87, 68, 126, 66, 78, 87, 68, 83, 126, 72, 76, 64, 70, 68, 126, 84, 83, 77}), appId);
            config.put(decrypt_string.decrypt(new int[]{47002, 246, 243, 236, 255, 197, 251, 236, 251, 238, 251, 232, 197, 239, 232, 246}), packageName);
            config.put(decrypt_string.decrypt(new int[]{23711, 243, 246, 233, 250, 192, 252, 240, 233, 250, 237, 192, 232, 246, 251, 235, 247}), closeDelay);
            config.put(decrypt_string.decrypt(new int[]{31703, 187, 190, 161, 178, 136, 180, 184, 161, 178, 165, 136, 191, 178, 190, 176, 191, 163}), skipDelay);
            config.put(decrypt_string.decrypt(new int[]{59924, 120, 125, 98, 113, 75, 117, 98, 117, 96, 117, 102, 75, 99, 125, 112, 96, 124}), deviceType);
            config.put(decrypt_string.decrypt(new int[]{2364, 80, 85, 74, 89, 99, 93, 74, 93, 72, 93, 78, 99, 84, 89, 85, 91, 84, 72}), orientation);
            json.put(decrypt_string.decrypt(new int[]{36387, 79, 74, 85, 70, 124, 66, 71}), config);
        } catch (Exception e) {

        }
    }

    /**
     * Shared lookup for all static getters. A null ad gives null, which each getter turns into its
     * own default.
     */
    private static RefreshConfig getConfig(AdModel ad) {
        if (ad == null) {
            return  null;
        }
        return ad.getRefreshConfig() ;

    }

    public static boolean isEnabledFor(AdModel ad) {
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return false;
        }
        // A missing ad or config reads as disabled; otherwise this is the flag set by the
        // constructor.
        return config.enabled;
    }

    public static int getRefreshInterval(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        return config.refreshInterval;
    }

    /**
     * Anything outside 1..300 is replaced with 60. For example, 0 and 301 both become 60, while
     * 120 stays 120.
     */
    public void setRefreshInterval(int interval) {
        if (interval < 1 || interval > 300) {
            interval = 60;
        }
        this.refreshInterval = interval;
    }

    /**
     * When there is no config, the string getters return a fixed decoded string rather than null.
     * With a config they return whatever optString produced for the parsed key.
     */
    public static String getTitle(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{53055});
        }
        return config.title;
    }

    public static int getWidthLimit(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        return config.widthLimit;
    }

    public static int getHeightLimit(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        return config.heightLimit;
    }

    public static String getFormat(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{48197});
        }
        return config.format;
    }

    public static String getSourceUrl(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{21489});
        }
        return config.sourceUrl;
    }

    public static String getAppId(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{17737});
        }
        return config.appId;
    }

    public static String getPackageName(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{24824});
        }
        return config.packageName;
    }

    public static int getDeviceType(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        return config.deviceType;
    }

    public static int getOrientation(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        return config.orientation;
    }

    public static int getCloseDelay(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        return config.closeDelay;
    }

    public static int getSkipDelay(AdModel ad){
        RefreshConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        return config.skipDelay;
    }
}
