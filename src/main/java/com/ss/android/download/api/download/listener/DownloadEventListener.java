/*
 * Declares two groups of callbacks: click-time events that carry an item's model, controller and
 * event config, and state reports that carry the engine's DownloadInfo record. Each state report
 * also takes a key string except onDownloadComplete, and only onDownloadFailed receives the
 * exception.
 */
package com.ss.android.download.api.download.listener;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's listener for the layer's download events: item clicks and each download's status.
 */
public interface DownloadEventListener {
    void onDownloadEvent(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig config);

    /**
     * Same event as the four-argument form, with two extra strings passed through to the host.
     */
    void onDownloadEvent(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig config, String data, String data1);

    void onModelEvent(DownloadModel model, DownloadController controller, DownloadEventConfig config);

    void onDownloadFailed(DownloadInfo info, BaseException e, String key);

    void onDownloadStatus(DownloadInfo info, String key);

    void onDownloadProgress(DownloadInfo info, String key);

    void onDownloadComplete(DownloadInfo info);
}
