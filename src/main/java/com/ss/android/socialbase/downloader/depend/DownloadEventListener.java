package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Status 11 event: the download waits while its complete handlers run (see DownloadStatus). */
public interface DownloadEventListener {
    void onWaitingCompleteHandlers(DownloadInfo downloadInfo);
}
