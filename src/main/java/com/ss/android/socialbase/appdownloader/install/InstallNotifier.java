/*
 * Reacts to a finished download by deciding on the caller's thread whether to start installing the
 * package right away, then reporting the finished download on a background thread. The decision's
 * outcome, either the install helper's return value or 2 when no install is started, is captured
 * by the background task. The task uses it to choose which package name to report. Listeners come
 * from the download manager singleton and the per-download notification registry. If neither
 * exists, or the saved file is missing or yields no package info, nothing is reported.
 */
package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.depend.AppDownloadListener;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.File;

public class InstallNotifier {
    public static void notifyDownloadFinished(DownloadInfo downloadInfo) {
        postInstallNotification(downloadInfo);
    }

    private static void postInstallNotification(final DownloadInfo downloadInfo) {
        Context appContext = DownloaderHub.getAppContext();
        // An install starts only when the mime type matches the encoded value, the download was
        // not auto-resumed with network-resume notifications off, and the extra JSON flag is not
        // allowed, or else when the per-download setting equals 1. For example, an auto-resumed
        // download with those notifications off and the setting at 0 makes the inner ternary 0, so
        // i becomes 2 and no install starts.
        int i = (((downloadInfo.isAutoResumed() && !downloadInfo.isShowNotificationForNetworkResumed()) || AppInstallHelper.isJsonFlagAllowed(downloadInfo.getExtra()) || TextUtils.isEmpty(downloadInfo.getMimeType()) || !downloadInfo.getMimeType().equals(decrypt_string.decrypt(new int[]{17515, 10, 27, 27, 7, 2, 8, 10, 31, 2, 4, 5, 68, 29, 5, 15, 69, 10, 5, 15, 25, 4, 2, 15, 69, 27, 10, 8, 0, 10, 12, 14, 70, 10, 25, 8, 3, 2, 29, 14}))) && SettingsManager.forDownloadId(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{8986, 123, 111, 110, 117, 69, 115, 116, 105, 110, 123, 118, 118, 69, 109, 114, 127, 116, 69, 104, 127, 105, 111, 119, 127}), 0) != 1 ? 0 : 1) != 0 ? AppInstallHelper.installDownload(appContext, downloadInfo.getId(), false) : 2;
        DownloaderHub.getDefaultThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                AppDownloadListener downloadConfig = AppDownloadManager.getInstance().getDownloadConfig();
                DownloadInfoProvider downloadNotificationEventListener = Downloader.getInstance(appContext).getDownloadNotificationEventListener(downloadInfo.getId());
                // Skips the file check and package parsing entirely when there is nobody to
                // notify.
                if (downloadConfig != null || downloadNotificationEventListener != null) {
                    File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                    if (file.exists()) {
                        try {
                            PackageInfo packageInfoForFile = AppInstallHelper.getPackageInfoForFile(downloadInfo, file);
                            if (packageInfoForFile == null) {
                                return;
                            }
                            // Uses the package name parsed from the file when the install helper
                            // returned 1 or the download has no package name recorded. Otherwise
                            // it keeps the name stored on the download.
                            String packageName = (i == 1 || TextUtils.isEmpty(downloadInfo.getPackageName())) ? packageInfoForFile.packageName : downloadInfo.getPackageName();
                            if (downloadConfig != null) {
                                // Reports event type 1 with status -3 together with the download's
                                // recorded time.
                                downloadConfig.handleDownloadEvent(downloadInfo.getId(), 1, packageName, -3, downloadInfo.getDownloadTime());
                            }
                            if (downloadNotificationEventListener == null) {
                                return;
                            }
                            // The notification listener receives the same event type 1 as the
                            // download config listener. Any exception from parsing or either
                            // listener is only printed, so the other work on the pool is
                            // unaffected.
                            downloadNotificationEventListener.onNotificationEvent(1, downloadInfo, packageName, decrypt_string.decrypt(new int[]{34403}));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
