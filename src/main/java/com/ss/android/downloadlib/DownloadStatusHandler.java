/*
 * Receives download status changes from the app downloader and turns them into ad bookkeeping:
 * failure logging, error reporting, toasts, install-check scheduling and a foreground disk-space
 * check. onStatusChanged first logs any failure that carries an exception. It then looks up the
 * AdDownloadInfo in DownloadRegistry and returns when there is none, so only registered ad
 * downloads reach the status switch. For status 11 on an unfinished ad, checkDiskSpace keeps one
 * ActivityTracker callback per download id in diskSpaceCallbacks and rechecks space each time the
 * app comes to the foreground. UI work is posted through a main-looper handler.
 */
package com.ss.android.downloadlib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.FreeSpaceChecker;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadRegistry;
import com.ss.android.downloadlib.addownload.cleanup.DownloadFinishTask;
import com.ss.android.downloadlib.analytics.DownloadJsonHelper;
import com.ss.android.downloadlib.analytics.DownloadSettingUtils;
import com.ss.android.downloadlib.analytics.EventLogger;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.socialbase.appdownloader.callback.DownloadStatusCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadStatusHandler implements DownloadStatusCallback {

    /**
     * Bound to the main looper so that toasts run on the UI thread whichever thread delivers the
     * status change.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a download id to its one live foreground callback. It is written from status callbacks
     * and from the callbacks' own onForeground.
     */
    private final ConcurrentHashMap<Integer, ActivityTracker.Callback> diskSpaceCallbacks = new ConcurrentHashMap<>();
    private static String tag = "e";

    @Override
    public void onStatusChanged(DownloadInfo downloadInfo, BaseException baseException, int currentStatus) {
        if (downloadInfo == null) {
            return;
        }

        // Runs before the registry lookup, so failures of downloads with no ad info are logged
        // too.
        if (currentStatus == -1 && baseException != null) {
            JSONObject jsonObject = new JSONObject();
            DownloadJsonHelper.putDownloadDetails(downloadInfo, jsonObject);
            DownloadAdManager.putDownloadDetails(jsonObject, downloadInfo);
            String str = jsonObject.toString();
            EventLogger.log(decrypt_string.decrypt(new int[]{47785, 205, 198, 222, 199, 197, 198, 200, 205, 246, 207, 200, 192, 197, 204, 205}), str);
        }

        AdDownloadInfo adDownloadInfo = DownloadRegistry.getInstance().findAdInfo(downloadInfo);
        if (adDownloadInfo == null) {
            return;
        }

        // Any exception thrown inside the switch is caught and passed to the error handler, so it
        // never propagates back to the downloader.
        try {
            switch (currentStatus) {
                case -3:
                    DownloadAdManager.handleDownloadStart(downloadInfo, adDownloadInfo);
                    return;
                case -1:
                    // Stays null when the failure has no exception, and sendDownloadErrorEvent
                    // then receives null.
                    BaseException reportedException = null;
                    if (baseException != null) {
                        SettingsManager settingsManager = SettingsManager.forDownloadId(downloadInfo.getId());
                        String key = decrypt_string.decrypt(new int[]{19065, 13, 22, 24, 10, 13, 38, 14, 16, 13, 17, 22, 12, 13, 38, 23, 28, 13, 14, 22, 11, 18});
                        int flag = settingsManager.getInt(key, 0);
                        // The toast is shown only when the per-download setting is 1 (it defaults
                        // to 0) and the error code is exactly 1049.
                        boolean eligible = flag == 1 && baseException.getErrorCode() == 1049;
                        if (eligible) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadGlobals.getDownloadDepend().showToast(5, DownloadGlobals.getContext(), null, decrypt_string.decrypt(new int[]{43470, 117806, 120479, 120594, 87746, 74297, 114958, 118315, 120479, 120594, 74352, 120480}), null, 0);
                                }
                            });
                        }

                        // For an insufficient-space error, the permission checker is notified, a
                        // basic event is sent and, if the ad app is not installed, a second event
                        // is sent and notifyDownloadComplete runs.
                        if (DownloadUtils.isInsufficientSpaceError(baseException)) {
                            if (DownloadGlobals.getPermissionChecker() != null) {
                                DownloadGlobals.getPermissionChecker().notifyError(adDownloadInfo.getAdId());
                            }
                            AdEventReporter.getInstance().sendBasicEvent(decrypt_string.decrypt(new int[]{7663, 139, 128, 152, 129, 131, 128, 142, 139, 176, 137, 142, 134, 131, 138, 139, 176, 137, 128, 157, 176, 156, 159, 142, 140, 138}), adDownloadInfo);
                            if (!adDownloadInfo.isInstalled()) {
                                AdEventReporter.getInstance().sendBasicEvent(decrypt_string.decrypt(new int[]{47453, 57, 50, 42, 51, 49, 50, 60, 57, 2, 62, 60, 51, 2, 47, 56, 46, 41, 60, 47, 41}), adDownloadInfo);
                                notifyDownloadComplete(downloadInfo);
                            }

                            // A second toast needs all of the following: no permission checker, or
                            // one that has not handled the toast; a model with isShowToast; and a
                            // setting equal to 1. Its text comes from settings, with a decrypted
                            // default.
                            if (DownloadGlobals.getPermissionChecker() == null || !DownloadGlobals.getPermissionChecker().isToastHandled()) {
                                DownloadModel downloadModel = DownloadRegistry.getInstance().getDownloadModel(adDownloadInfo.getAdId());
                                if (downloadModel != null && downloadModel.isShowToast()) {
                                    String key2 = decrypt_string.decrypt(new int[]{12910, 29, 6, 1, 25, 49, 0, 1, 49, 11, 0, 1, 27, 9, 6, 49, 29, 30, 15, 13, 11, 49, 26, 1, 15, 29, 26});
                                    SettingsManager settingsManager2 = SettingsManager.forDownloadId(downloadInfo.getId());
                                    if (settingsManager2.getInt(key2, 0) == 1) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String msg = settingsManager2.getString(decrypt_string.decrypt(new int[]{24109, 67, 66, 114, 72, 67, 66, 88, 74, 69, 114, 94, 93, 76, 78, 72, 114, 89, 66, 76, 94, 89, 114, 89, 72, 85, 89}), decrypt_string.decrypt(new int[]{64160, 104968, 101412, 107000, 109064, 98522, 94036, 111789, 96019, 66988, 94551, 103589, 102054, 110254, 109357, 94581}));
                                                DownloadGlobals.getDownloadDepend().showToast(2, DownloadGlobals.getContext(), downloadModel, msg, null, 0);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        JSONObject adKeyExtra = DownloadGlobals.getExtraConfigJson();
                        // The limit defaults to 500 when the extra config lacks the key. The
                        // rebuilt exception keeps the original error code and carries only the
                        // truncated message.
                        int maxStrLength = adKeyExtra.optInt(decrypt_string.decrypt(new int[]{45388, 41, 52, 47, 41, 60, 56, 37, 35, 34, 19, 33, 63, 43, 19, 32, 41, 34, 43, 56, 36}), 500);
                        String errorMsg = PackageUtils.truncateString(baseException.getMessage(), maxStrLength);
                        reportedException = new BaseException(baseException.getErrorCode(), errorMsg);
                    }

                    // The reporter receives the shortened copy, while dispatchDownloadFailed still
                    // receives the original baseException.
                    AdEventReporter.getInstance().sendDownloadErrorEvent(downloadInfo, reportedException);
                    DownloadTaskManager.getInstance().dispatchDownloadFailed(downloadInfo, baseException, decrypt_string.decrypt(new int[]{54911}));
                    return;
                case 2001:
                    // Status 2001 passes code 2001, and status 11 below passes 2000.
                    DownloadAdManager.getInstance().scheduleInstallCheck(downloadInfo, adDownloadInfo, 2001);
                    return;
                case 11:
                    DownloadAdManager.getInstance().scheduleInstallCheck(downloadInfo, adDownloadInfo, 2000);
                    // Skipped once the ad is marked finished. The foreground callback sets that
                    // flag when the interceptor accepts, so later status-11 events stop
                    // registering callbacks.
                    if (!adDownloadInfo.isFinished()) {
                        checkDiskSpace(downloadInfo, adDownloadInfo);
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            DownloadGlobals.getErrorHandler().logException(e, decrypt_string.decrypt(new int[]{64427, 196, 197, 234, 219, 219, 239, 196, 220, 197, 199, 196, 202, 207, 230, 196, 197, 194, 223, 196, 217, 248, 206, 197, 207}));
        }
    }

    private void checkDiskSpace(DownloadInfo downloadInfo, AdDownloadInfo adDownloadInfo) {
        final long availableStorage = PackageUtils.getFileSizeOrDefault(Environment.getDataDirectory(), -1L);
        // The reserve is the smaller of 524288000 bytes and a tenth of the data partition. On a
        // 4294967296-byte partition the tenth, 429496729, is used instead.
        long minRequiredSpace = Math.min(524288000L, PackageUtils.getStorageTotalBytes(Environment.getDataDirectory()) / 10L);

        // Despite its name, this holds getTotalBytes; -1 marks an unknown size.
        final long downloadedBytes = downloadInfo.getTotalBytes();
        // 2.5 times the package size plus a reserve of at most 500 MB or a tenth of the data partition
        final double requiredTotal = downloadedBytes * 2.5 + minRequiredSpace;
        // Example: a 100000000-byte package with a 524288000 reserve gives 250000000 + 524288000 =
        // 774288000.
        final long requiredIntSpace = (long) requiredTotal;

        // Acts now only when both sizes are known, space is short, and the shortfall exceeds the
        // value returned by FreeSpaceChecker.getDelayMillis().
        if (availableStorage > -1 && downloadedBytes > -1 && availableStorage < requiredTotal && requiredTotal - availableStorage > FreeSpaceChecker.getDelayMillis()) {
            FreeSpaceChecker.handleStatusChange(downloadInfo.getId());
        }

        // Each call replaces the callback added earlier for the same download. It removes itself
        // only when the app is installed or the interceptor accepts.
        ActivityTracker.Callback callback = new ActivityTracker.Callback() {
            @Override
            public void onForeground() {
                // Once the app is installed the callback unregisters itself. The two-argument
                // remove deletes the map entry only if it still maps to this callback, so a newer
                // replacement is kept.
                boolean alreadyInstalled = PackageUtils.isAppInstalled(adDownloadInfo);
                if (alreadyInstalled) {
                    ActivityTracker.getInstance().removeCallback(this);
                    diskSpaceCallbacks.remove(downloadInfo.getId(), this);
                    return;
                }
                // The sizes were captured when the callback was created, so every foreground
                // compares the same numbers. With unknown sizes or enough space the callback stays
                // registered and does nothing.
                if (availableStorage <= -1 || downloadedBytes <= -1 || availableStorage >= requiredTotal) {
                    return;
                }

                AdEventReporter.getInstance().sendJsonEvent(decrypt_string.decrypt(new int[]{52604, 31, 16, 25, 29, 18, 35, 15, 12, 29, 31, 25, 35, 21, 18, 15, 8, 29, 16, 16}), FreeSpaceChecker.buildUrlJson(decrypt_string.decrypt(new int[]{64640, 233, 238, 243, 244, 225, 236, 236, 223, 238, 239, 223, 229, 238, 239, 245, 231, 232, 223, 243, 240, 225, 227, 229})), adDownloadInfo);
                // The shortfall from the earlier example, with 600000000 bytes free, is 774288000
                // - 600000000 = 174288000.
                boolean interceptSpace = FreeSpaceChecker.checkInterceptor(downloadInfo, requiredIntSpace - availableStorage);
                if (!interceptSpace) return;

                // Acceptance unregisters the callback and marks the ad finished, which stops the
                // status-11 branch from registering another.
                ActivityTracker.getInstance().removeCallback(this);
                diskSpaceCallbacks.remove(downloadInfo.getId(), this);
                adDownloadInfo.setFinished(true);
            }

            @Override
            public void onBackground() {
            }
        };
        // put returns the callback it replaced, and that callback is taken off the tracker before
        // the new one is added, so each id has at most one tracked callback.
        ActivityTracker.Callback previous = diskSpaceCallbacks.put(downloadInfo.getId(), callback);
        if (previous != null) {
            ActivityTracker.getInstance().removeCallback(previous);
        }
        ActivityTracker.getInstance().addCallback(callback);
    }

    private void notifyDownloadComplete(DownloadInfo downloadInfo) {
        // Does nothing unless the int flag for this download id is set; otherwise it posts a
        // DownloadFinishTask to the cached executor.
        if (!DownloadSettingUtils.isIntFlagSet(downloadInfo.getId())) {
            return;
        }
        ExecutorManager.getInstance().postCached(new DownloadFinishTask(downloadInfo));
    }
}
