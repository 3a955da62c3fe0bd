package com.ss.android.downloadad.api;

/**
 * The ad download monitor (DownloadAdManager) as AdDownloadManager hands it out.
 */
public interface AdDownloadApi {
    void scheduleScan(int scanType);
}
