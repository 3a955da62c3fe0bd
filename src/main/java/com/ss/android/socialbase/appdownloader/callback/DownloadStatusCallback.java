package com.ss.android.socialbase.appdownloader.callback;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Host callback for download status changes and APK parse results.
 */
public interface DownloadStatusCallback {

    void onStatusChanged(DownloadInfo downloadInfo, BaseException exception, int status);
}
