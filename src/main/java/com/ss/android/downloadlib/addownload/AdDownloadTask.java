/*
 * Declares the contract for a download task whose bind and set methods each return an
 * AdDownloadTask, so the binding calls can be chained before start or handleDownloadAction is
 * called. The same contract also reports whether the task is running and its last idle time,
 * removes a listener by int id, takes a user choice as an int, and releases the bound model.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/**
 * One pooled download task of DownloadTaskManager (AdDownloadHandler): bound to a model, config,
 * controller and listeners, then started or clicked.
 */
public interface AdDownloadTask {
    AdDownloadTask bindStatusListener(int id, DownloadStatusChangeListener listener);

    AdDownloadTask bindContext(Context context);

    AdDownloadTask bindController(DownloadController controller);

    AdDownloadTask bindEventConfig(DownloadEventConfig config);

    AdDownloadTask bindModel(DownloadModel model);

    AdDownloadTask setItemClickListener(OnItemClickListener listener);

    AdDownloadTask setButtonClickListener(IDownloadButtonClickListener listener);

    AdDownloadTask setDownloadId(long id);

    AdDownloadTask setFileName(String fileName);

    void start();

    boolean removeListener(int listenerId);

    void handleDownloadAction(boolean cancel);

    boolean isRunning();

    long getLastIdleTime();

    void handleUserChoice(int choice);

    void releaseModel();

    void setEnableNewActivity(boolean enableNewActivity);
}
