package com.ss.android.socialbase.downloader.depend;

/** Told when the download service process connects or disconnects. */
public interface DownloadCacheSyncListener {
    void onConnected();

    void onDisconnected();
}
