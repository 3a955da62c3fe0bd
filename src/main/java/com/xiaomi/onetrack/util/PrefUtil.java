package com.xiaomi.onetrack.util;

import android.os.Build;

import java.util.Locale;

/**
 * Switches and device facts the analytics reads. The switches live in the shared preferences
 * "onetrack_config": "restricted" stops uploads and network requests, "disabled" turns the
 * analytics off, "use_id_util" lets IdUtil give the OAID.
 */
public final class PrefUtil {
    private PrefUtil() {
    }

    /** True when uploads are stopped (the tag names the caller, for the log). */
    public static boolean isUploadRestricted(String tag) {
        boolean restricted = ConfigPrefs.prefs().getBoolean("restricted", false);
        if (restricted) {
            Logger.d(tag, "upload restricted");
        }
        return restricted;
    }

    public static boolean shouldSkip(String tag) {
        return isUploadRestricted(tag);
    }

    /** True when the analytics is switched off. */
    public static boolean getFlag(String tag) {
        return ConfigPrefs.prefs().getBoolean("disabled", false);
    }

    public static boolean isIdUtilEnabled() {
        return ConfigPrefs.prefs().getBoolean("use_id_util", false);
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getVersion() {
        return "1";
    }

    public static boolean isInternational() {
        return !"CN".equals(getRegion());
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLocation() {
        return ConfigPrefs.prefs().getString("location", "");
    }
}
