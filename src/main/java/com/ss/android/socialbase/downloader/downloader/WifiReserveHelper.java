package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/** Resumes downloads that wait for Wi-Fi (appdownloader.reserve.ReserveWifiDownloadManager). */
public interface WifiReserveHelper {
    List<String> getMimeTypes();

    void resumeDownloadInfos(List<DownloadInfo> infos, int reason);
}
