package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Receives the statuses that the monitor reports for a task. */
public interface DownloadCallbackDepend {
    void onCallback(DownloadInfo downloadInfo, BaseException exception, int statusCode);
}
