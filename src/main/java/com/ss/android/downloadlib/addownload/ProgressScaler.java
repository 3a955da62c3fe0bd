/*
 * When two per-download integer settings both equal 1, download progress is reshaped with a
 * square-root curve, so the shown progress runs ahead of the real value early on. With either
 * setting off, values pass through unchanged.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

public class ProgressScaler {

    public static int scaleProgress(int downloadId, int progress) {
        // 0, 100 and anything outside that range pass through unchanged, so the ends stay fixed.
        if (progress <= 0 || progress >= 100) {
            return progress;
        }
        if (!isFeatureEnabled(downloadId)) {
            return progress;
        }
        // For example, 25 gives 10 * 5 = 50, 1 gives 10, and 99 gives 99.49 truncated to 99, so
        // any input below 100 stays below 100.
        return (int) (10.0 * Math.sqrt(progress));
    }

    public static long scaleBytes(int downloadId, long currentBytes, long totalBytes) {
        if (!isFeatureEnabled(downloadId)) {
            return currentBytes;
        }
        if(currentBytes <= 0) {
            return 0;
        }
        if(totalBytes <= 0) {
            return currentBytes;
        }
        // The percentage is truncated by integer division before scaling. For example, 250 of 1000
        // bytes is 25, which scales to 50, giving 50 * 1000 / 100 = 500 bytes.
        return scaleProgress(downloadId, (int) (currentBytes * 100  / totalBytes)) * totalBytes / 100;
    }

    public static DownloadShortInfo scaleShortInfo(DownloadShortInfo info) {
        // The id is narrowed to int for the settings lookup, and the same object is updated in
        // place and returned.
        if(info != null && isFeatureEnabled((int) info.id)) {
            info.currentBytes = scaleBytes((int) info.id, info.currentBytes, info.totalBytes);
        }
        return info;
    }

    private static boolean isFeatureEnabled(int downloadId) {
        return (SettingsManager.forDownloadId(downloadId)
                .getInt(decrypt_string.decrypt(new int[]{30488, 104, 121, 109, 107, 125, 71, 119, 104, 108, 113, 117, 113, 107, 125, 71, 104, 106, 125, 108, 125, 118, 124, 71, 124, 119, 111, 118, 116, 119, 121, 124, 71, 104, 125, 106, 123, 125, 118, 108, 71, 107, 111, 113, 108, 123, 112}), 0) == 1)
                && (SettingsManager.forDownloadId(downloadId)
                .getInt(decrypt_string.decrypt(new int[]{28807, 247, 230, 242, 244, 226, 216, 232, 247, 243, 238, 234, 238, 244, 226, 216, 244, 240, 238, 243, 228, 239}), 0) == 1);
    }
}
