/*
 * Finishes an install step for an ad download. It tries to bring the app forward on Android 10 and
 * newer, marks the ad visible if that worked, and calls the InstallListener at once. If the app
 * stays in the background, a one-shot ActivityTracker callback waits for the next foreground
 * switch and checks the package with PackageUtils. If the package does not match, the callback
 * marks the ad removed, sends an event and calls the listener again.
 */
package com.ss.android.downloadlib.landing;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.guide.install.InstallListener;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;

public class InstallResultHandler {
    public static void handleInstallResult(AdDownloadInfo adDownloadInfo, InstallListener installListener) {
        boolean isForeground = ActivityTracker.getInstance().isForeground();
        if (!isForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PackageUtils.bringAppToFront();
        }
        boolean foreground = ActivityTracker.getInstance().isForeground();
        // Visible is set only when this call moved the app from background to foreground. An app
        // already in front leaves the flag unchanged.
        if (!isForeground && foreground && adDownloadInfo != null) {
            adDownloadInfo.setVisible(true);
        }
        // The listener runs before the background wait, so callers may get onComplete twice.
        installListener.onComplete();
        DownloadLogger.logDebug(
                decrypt_string.decrypt(new int[]{48708,5,52,52,13,42,55,48,37,40,40,11,52,48,45,41,45,55,33,12,33,40,52,33,54}),
                decrypt_string.decrypt(new int[]{8991, 94, 111, 111, 86, 113, 108, 107, 126, 115, 115, 80, 111, 107, 118, 114, 118, 108, 122, 87, 122, 115, 111, 122, 109, 50, 50, 33, 118, 108, 94, 111, 111, 89, 112, 109, 122, 120, 109, 112, 106, 113, 123, 76, 122, 124, 112, 113, 123, 37, 37, 37}) + foreground);
        if (!foreground) {
            ActivityTracker.getInstance().addCallback(new ActivityTracker.Callback() {
                public void onForeground() {
                    DownloadLogger.logDebug(
                            decrypt_string.decrypt(new int[]{37528,217,232,232,209,246,235,236,249,244,244,215,232,236,241,245,241,235,253,208,253,244,232,253,234}),
                            decrypt_string.decrypt(new int[]{40542,31,46,46,23,48,45,42,63,50,50,17,46,42,55,51,55,45,59,22,59,50,46,59,44,115,115,96,49,48,31,46,46,24,49,44,59,57,44,49,43,48,58}));
                    // Unregisters on the first foreground event, so the package check runs only
                    // once.
                    ActivityTracker.getInstance().removeCallback(this);
                    if (!PackageUtils.isPackageMatched(adDownloadInfo)) {
                        adDownloadInfo.setRemoved(true);
                        AdEventReporter.getInstance().sendTaggedEvent(
                                decrypt_string.decrypt(new int[]{4625,120,127,98,101,112,125,125,78,117,116,125,112,104,78,120,127,103,126,122,116}),
                                adDownloadInfo);
                        installListener.onComplete();
                    }
                }

                public void onBackground() {
                }
            });
        }
    }
}
