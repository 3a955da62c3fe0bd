package com.ss.android.socialbase.downloader.query;

import com.ss.android.socialbase.downloader.settings.SettingsManager;

/**
 * Engine feature switches: bits of the global setting "download_flags" (all off when it is
 * absent). Each caller names the bit it tests.
 */
public final class DownloadFlags {
    private DownloadFlags() {
    }

    private static int flags() {
        return SettingsManager.getDefaultInstance().getInt("download_flags", 0);
    }

    public static boolean isEnabled(int flag) {
        return (flags() & flag) != 0;
    }

    public static boolean hasFlag(int flag) {
        return isEnabled(flag);
    }

    public static boolean isFlagSet(int flag) {
        return isEnabled(flag);
    }
}
