package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Told when a download starts or stops waiting for Wi-Fi. */
public interface ReserveWifiStatusListener {
    void onStatusChanged(DownloadInfo info, int status, int reason);
}
