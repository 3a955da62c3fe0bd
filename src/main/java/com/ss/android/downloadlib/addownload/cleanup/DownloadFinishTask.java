/*
 * Handles a download that needs more room, for downloads that have a registered ad record: it
 * estimates the bytes still needed, frees space through CacheCleaner and optionally the external
 * cache, then re-measures external free space. If enough is now free, it saves the ad record,
 * reports the bytes gained and restarts the download. Otherwise it either reports the shortfall,
 * when no permission checker is set, or registers a listener in DownloadStateManager and hands the
 * download to that checker.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFinishTask implements Runnable {

    private DownloadInfo downloadInfo;

    public DownloadFinishTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        if (downloadInfo == null) {
            return;
        }
        // Downloads without a matching ad record are ignored, so only ad downloads go through this
        // cleanup.
        AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        if (adDownloadInfo == null) {
            return;
        }
        AdEventReporter.getInstance().sendTaggedEvent(decrypt_string.decrypt(new int[]{55573, 118, 121, 112, 116, 123, 102, 101, 116, 118, 112, 74, 97, 116, 102, 126}), adDownloadInfo);
        // Needed space is the total size scaled by one plus a per-download factor, minus what is
        // already downloaded: factor 0.5, total 100 MB and 40 MB done give 150 - 40 = 110 MB.
        double zk = (DownloadSettingUtils.getSettingDouble(downloadInfo.getId()) + 1.0) * downloadInfo.getTotalBytes();
        long space = Double.valueOf(zk).longValue() - downloadInfo.getCurBytes();


        // Free space is sampled before cleanup so the gain can be reported as newFree - free.
        long free = PackageUtils.getExternalFreeSpace(0);

        if (null != DownloadGlobals.getPermissionChecker()) {
            DownloadGlobals.getPermissionChecker().beforeCleanup();
        }

        CacheCleaner.clearExpiredFiles();
        CacheCleaner.clearSuccessfulDownloads();

        boolean clearExternalCache = DownloadSettingUtils.isBooleanFlagSet(adDownloadInfo.getInterceptFlag());
        if (clearExternalCache) {
            CacheCleaner.clearExternalCache(DownloadGlobals.getContext());
        }
        long newFree = PackageUtils.getExternalFreeSpace(0);

        boolean hasSpace = newFree >= space ? true : false;

        if (hasSpace) {
            adDownloadInfo.setInstallPath(decrypt_string.decrypt(new int[]{20359, 182}));
            DownloadCache.getInstance().save(adDownloadInfo);

            JSONObject jsonObject = new JSONObject();
            try {
                // The reported gain can be negative if free space shrank while cleanup ran.
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{14972, 13, 9, 21, 8, 25, 35, 31, 16, 25, 29, 18, 35, 15, 21, 6, 25}), newFree - free);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{64802, 65, 78, 71, 67, 76, 81, 82, 67, 65, 71, 125, 70, 77, 85, 76, 78, 77, 67, 70, 125, 67, 68, 86, 71, 80, 125, 83, 87, 75, 86, 71, 125, 65, 78, 71, 67, 76}), jsonObject, adDownloadInfo);
            Downloader.getInstance(DownloadGlobals.getContext()).restart(downloadInfo.getId());
        } else {
            // Without a permission checker nothing handles the shortfall, so an event carrying 3
            // is sent and the task ends without restarting the download.
            if (null == DownloadGlobals.getPermissionChecker()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{62419, 160, 187, 188, 164, 140, 183, 186, 178, 191, 188, 180, 140, 161, 182, 160, 166, 191, 167}), 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{7780, 7, 8, 1, 5, 10, 23, 20, 5, 7, 1, 59, 19, 13, 10, 0, 11, 19, 59, 23, 12, 11, 19}), jsonObject, adDownloadInfo);
                return;
            }
            // Auto start is turned off and the listener is keyed by the ad's download URL; the
            // checker receives the download id, URL and needed byte count, and setInstalled(true)
            // follows only when it returns true.
            adDownloadInfo.setAutoStart(false);
            DownloadStateManager dsm = DownloadStateManager.getInstance();
            ActionListener actionListener = new ActionListener() {
            };
            dsm.register(adDownloadInfo.getDownloadUrl(), actionListener);

            boolean true_or_false = DownloadGlobals.getPermissionChecker().handleInsufficientSpace(downloadInfo.getId(), downloadInfo.getUrl(), true, space);
            if (true_or_false) {
                adDownloadInfo.setInstalled(true);
            }
        }
    }
}
