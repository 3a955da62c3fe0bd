package com.ss.android.download.api.download;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A status listener that also wants the raw download record on each action.
 */
public interface DownloadActionListener {
    void onDownloadAction(DownloadInfo info);
}
