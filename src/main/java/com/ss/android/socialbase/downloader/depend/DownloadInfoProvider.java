/*
 * Three calls: an event code delivered with the download's record, save path and URL, a name, and
 * an enabled check.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** The host's notification-event listener of one download. */
public interface DownloadInfoProvider {
    void onNotificationEvent(int event, DownloadInfo downloadInfo, String apkSavePath, String apkUrl);

    String getName();

    boolean checkEnabled(boolean initiative);
}
