/*
 * Holds, in one lazily created instance per process, the listeners keyed by download URL and the
 * time of the last low-space cleanup. It also offers static helpers that delete a finished
 * download's file when a per-download setting allows it. DownloadFinishTask registers listeners
 * here, and DownloadProgressListener reads and updates the action time.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadStateManager {

    private static volatile DownloadStateManager instance;

    private long lastActionTime;

    public DownloadStateManager() {
        this.lastActionTime = 0;
    }

    private ConcurrentHashMap<String, ActionListener> callbacks = new ConcurrentHashMap<>();

    private HashMap<String, Integer> counts = new HashMap<>();

    private List<String> pendingKeys = new CopyOnWriteArrayList<>();

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * threads that skip the lock.
     */
    public static DownloadStateManager getInstance() {
        if (instance == null) {
            synchronized (DownloadStateManager.class) {
                if (instance == null) {
                    instance = new DownloadStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empty or null keys are ignored, and registering the same key again replaces the earlier
     * listener; ConcurrentHashMap rejects null values, so a null listener throws
     * NullPointerException.
     */
    public void register(String key, ActionListener actionListener) {
        if (!TextUtils.isEmpty(key)) {
            callbacks.put(key, actionListener);
        }
    }

    public void unregister(String url) {
        if (!TextUtils.isEmpty(url)) {
            callbacks.remove(url);
        }
    }

    long getLastActionTime() {
        return this.lastActionTime;
    }

    void markActionTime() {
        this.lastActionTime = System.currentTimeMillis();
    }

    /**
     * Returns 0 for an empty key or for a key with no stored count.
     */
    public int getCount(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        if (this.counts == null) {
            this.counts = new HashMap<>();
        }

        if (counts.containsKey(key)) {
            return counts.get(key);
        }

        return 0;
    }

    public static void deleteFileForTask(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null || adDownloadInfo.getAdId() <= 0) {
            return;
        }
        // The lookup uses the ad info's intercept flag value as the download id.
        DownloadInfo curDownloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adDownloadInfo.getInterceptFlag());
        if (curDownloadInfo == null) return;
        deleteDownloadedFile(curDownloadInfo);
    }

    public static void deleteDownloadedFile(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        SettingsManager settingsManager = SettingsManager.forDownloadId(downloadInfo.getId());
        // Any nonzero setting value enables deletion; the default 0 returns without touching the
        // file.
        boolean deleteFailContinue = settingsManager
                .getInt(decrypt_string.decrypt(new int[]{4903, 67, 66, 75, 66, 83, 66, 120, 65, 78, 75, 66, 120, 70, 65, 83, 66, 85, 120, 78, 73, 84, 83, 70, 75, 75}), 0) == 0 ? false : true;
        if (!deleteFailContinue) {
            return;
        }
        try {
            String path = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
            if (TextUtils.isEmpty(path)) return;
            File file = new File(path);
            // Only an existing regular file is deleted, so a directory at that path is left alone;
            // exceptions are printed rather than thrown.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
