package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Told when the installer is started for a download. */
public interface DownloadEventHandler {
    void onInstallStarted(DownloadInfo info, String extra);
}
