package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Extra start event, sent when the task really begins (after onStart). */
public interface DownloadEventListener {
    void onStart2(DownloadInfo downloadInfo);
}
