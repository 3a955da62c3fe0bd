package com.ss.android.socialbase.downloader.depend;

/** Told of a status change of a download in the engine. */
public interface DownloadStatusListener {
    void onStatusChanged(int downloadId, int status);
}
