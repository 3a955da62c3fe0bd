package com.ss.android.socialbase.appdownloader.listener;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Told of each batch of downloads handed to the reserve/resume manager and of each resume result.
 */
public interface DownloadCompleteListener {

    void onDownloadStatus(DownloadInfo downloadInfo, boolean resumed);

    void onDownloadListUpdated(List<DownloadInfo> downloads);
}
