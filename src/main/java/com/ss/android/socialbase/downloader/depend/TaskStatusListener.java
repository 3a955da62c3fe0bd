package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadTask;

/** Told when a task starts or ends a run. */
public interface TaskStatusListener {
    void onTaskStatusChanged(DownloadTask task, int status);

    void onTaskChanged(DownloadTask task, int status);
}
