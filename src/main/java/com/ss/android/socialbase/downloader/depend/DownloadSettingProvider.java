package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Lets the host take over a notification click: true when it handled it. */
public interface DownloadSettingProvider {
    boolean interceptDelete(DownloadInfo info);

    boolean interceptInstall(DownloadInfo info);

    boolean interceptOpen(DownloadInfo info);
}
