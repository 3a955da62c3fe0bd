/*
 * Responds to a low-disk signal from the downloader. When settings allow it and the configured
 * interval has passed, it runs the cleanup hooks, re-measures external free space, and may sleep
 * briefly and measure again. It then logs and reports the outcome, and returns true and calls the
 * callback only when free space reaches curBytes. The interval is tracked through
 * DownloadStateManager's shared action time. setDownloadId selects whose settings and info are
 * used, and until it is called the id is 0.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import com.common.decrypt_string;
import com.ss.android.download.api.config.FileConfig;
import com.ss.android.downloadlib.DownloadAdManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.EventLogger;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DiskSpaceCallback;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

public class DownloadProgressListener implements DiskSpaceHandler {

    private int downloadId;

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public boolean handleLowSpace(long totalBytes, long curBytes, DiskSpaceCallback callback) {
        SettingsManager settingsManager = SettingsManager.forDownloadId(downloadId);
        if (!isDownloadDue(settingsManager)) return false;

        final long t = System.currentTimeMillis();
        // Marking the time before cleanup means another low-space signal within the interval is
        // refused by isDownloadDue even while this one is still running.
        DownloadStateManager.getInstance().markActionTime();
        final long free = PackageUtils.getExternalFreeSpace(0);

        runCleanupTasks();

        long newFree = PackageUtils.getExternalFreeSpace(0);
        final long ct = System.currentTimeMillis() - t;
        long pt = 0;

        // The delay is only spent when cleanup still leaves less than curBytes free, and free
        // space is re-read only if a wait actually happened.
        if (newFree < curBytes) {
            pt = waitForDelay(settingsManager);
            if (pt > 0) {
                newFree = PackageUtils.getExternalFreeSpace(0);
            }
        }

        final long finalPt = pt;
        final long finalNewFree = newFree;
        String message = decrypt_string.decrypt(new int[]{35166, 61, 50, 59, 63, 48, 11, 46, 26, 55, 45, 53, 114, 126, 60, 39, 42, 59, 12, 59, 47, 43, 55, 44, 59, 58, 126, 99, 126}) + curBytes + decrypt_string.decrypt(new int[]{41563, 119, 123, 57, 34, 47, 62, 26, 45, 58, 50, 55, 58, 57, 55, 62, 26, 61, 47, 62, 41, 123, 102, 123}) + finalNewFree + decrypt_string.decrypt(new int[]{45627, 23, 27, 88, 87, 94, 90, 85, 94, 95, 27, 6, 27}) + (finalNewFree - free);
        EventLogger.log(decrypt_string.decrypt(new int[]{29658, 155, 170, 170, 158, 181, 173, 180, 182, 181, 187, 190, 158, 179, 169, 177, 137, 170, 187, 185, 191, 146, 187, 180, 190, 182, 191, 168}), message, null);

        reportProgress(free, finalNewFree, curBytes, ct, finalPt);

        // With 50 MB free and curBytes of 80 MB this returns false and the callback is not called.
        if (newFree < curBytes) return false;
        if (callback != null) {
            callback.onSpaceReleased();
        }
        return true;
    }

    /**
     * Allows cleanup only when the feature setting equals 1 and at least the configured interval,
     * 600000 ms by default, has passed since the last marked action; lastActionTime starts at 0,
     * so the first call in a process passes the interval check.
     */
    private boolean isDownloadDue(SettingsManager settingsManager) {
        if (settingsManager.getInt(decrypt_string.decrypt(new int[]{60026, 25, 22, 31, 27, 8, 37, 9, 10, 27, 25, 31, 37, 15, 9, 31, 37, 30, 19, 9, 17, 37, 18, 27, 20, 30, 22, 31, 8}), 0) != 1) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        long ti = settingsManager.getLong(decrypt_string.decrypt(new int[]{12412, 31, 16, 25, 29, 14, 35, 15, 12, 29, 31, 25, 35, 17, 21, 18, 35, 8, 21, 17, 25, 35, 21, 18, 8, 25, 14, 10, 29, 16}), 600000);
        long lt = DownloadStateManager.getInstance().getLastActionTime();
        long ct = curTime - lt;
        if (ct < ti) {
            return false;
        }
        return true;
    }

    /**
     * FileConfig.onCleanup runs first when a FileConfig is set, followed by the same two
     * CacheCleaner passes that DownloadFinishTask uses.
     */
    private void runCleanupTasks() {
        FileConfig cleanupHandler = DownloadGlobals.getFileConfig();
        if (cleanupHandler != null) {
            cleanupHandler.onCleanup();
        }
        CacheCleaner.clearExpiredFiles();
        CacheCleaner.clearSuccessfulDownloads();
    }

    /**
     * Returns the milliseconds slept: 0 when the setting is zero or negative, otherwise the
     * setting capped at 5000, so 8000 sleeps 5000 ms. The sleep blocks the calling thread, and an
     * interruption is printed while the full planned delay is still returned.
     */
    private long waitForDelay(SettingsManager settingsManager) {
        long delayTime = settingsManager.getLong(decrypt_string.decrypt(new int[]{15801, 218, 213, 220, 216, 203, 230, 202, 201, 216, 218, 220, 230, 202, 213, 220, 220, 201, 230, 205, 208, 212, 220}), 0L);
        if (delayTime <= 0L) {
            return 0;
        }

        final long finalDelayTime = delayTime > 5000 ? 5000 : delayTime;
        String tag = decrypt_string.decrypt(new int[]{45794, 163, 146, 146, 166, 141, 149, 140, 142, 141, 131, 134, 166, 139, 145, 137, 177, 146, 131, 129, 135, 170, 131, 140, 134, 142, 135, 144});
        EventLogger.log(tag, decrypt_string.decrypt(new int[]{22367, 40, 62, 54, 43, 54, 49, 56, 127, 57, 48, 45, 127, 44, 47, 62, 60, 58, 127, 60, 51, 58, 62, 45, 115, 127, 44, 51, 58, 58, 47, 11, 54, 50, 58, 127, 98, 127}) + finalDelayTime, null);
        try {
            Thread.sleep(finalDelayTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        EventLogger.log(tag, decrypt_string.decrypt(new int[]{26114, 117, 99, 107, 118, 107, 108, 101, 34, 103, 108, 102, 35}), null);
        return finalDelayTime;
    }

    private void reportProgress(long start, long end, long total, long cleanupTime, long waitForDelay) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return;
        }

        // jb is true only when free space after cleanup exceeds curBytes; equal values leave it
        // false, although handleLowSpace treats equality as enough.
        boolean jb = false;

        if (end > total) {
            jb = true;
        }

        try {
            DownloadAdManager.getInstance().reportDownloadStats(downloadInfo, start, end, total, cleanupTime, waitForDelay, jb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
