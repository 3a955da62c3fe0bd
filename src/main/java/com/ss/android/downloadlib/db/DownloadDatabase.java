package com.ss.android.downloadlib.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

/**
 * Remembers which ad downloads already sent their click event (by id and log extra), in shared
 * preferences, so a later pause or finish does not send it again.
 */
public class DownloadDatabase {
    private static final String PREFS = "ad_download_click_records";
    private static final DownloadDatabase INSTANCE = new DownloadDatabase();

    public static DownloadDatabase getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return DownloadGlobals.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(long id, String logExtra) {
        return id + "#" + (logExtra == null ? "" : logExtra);
    }

    public void insertRecord(long id, String logExtra) {
        prefs().edit().putLong(key(id, logExtra), System.currentTimeMillis()).apply();
    }

    public boolean hasRecord(long id, String logExtra) {
        return prefs().contains(key(id, logExtra));
    }

    /** Whether a click event is sent once more when a recorded download goes on (setting, on by default). */
    public boolean isDownloading() {
        return SettingsManager.getDefaultInstance().getInt("click_event_on_resume", 1) == 1;
    }

    /** Whether a click event is sent for a download that had already finished (setting, off by default). */
    public boolean isInstalled() {
        return SettingsManager.getDefaultInstance().getInt("click_event_on_finished", 0) == 1;
    }
}
