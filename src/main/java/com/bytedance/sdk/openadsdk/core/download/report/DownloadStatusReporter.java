/*
 * Mirrors download lifecycle callbacks into a numeric status and forwards each one either to the
 * main process or to a local dispatcher. Each callback first stores its status code in the shared
 * AtomicInteger. In multi-process mode, per MultiProcessUtils, it then queues a ReportTask on the
 * shared executor with a tag, byte counts and file name. Otherwise it calls a ReportDispatcher
 * method, passing the download URL where the call takes one. getStatus exposes the latest code,
 * and setListener and releaseListener add or clear the dispatcher's sinks.
 */
package com.bytedance.sdk.openadsdk.core.download.report;

import android.text.TextUtils;

import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.core.monitor.report.ReportDispatcher;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class DownloadStatusReporter implements DownloadStatusChangeListener {
    private final String appId;
    /**
     * Codes as set below: 1 idle, 2 started, 3 active, 4 paused, 5 failed, 6 finished, 7
     * installed. The field is atomic so getStatus can read it while callbacks may update it from
     * another thread.
     */
    protected final AtomicInteger status;
    private ReportDispatcher listener;
    /**
     * Holds only the most recently queued task; reportEvent never reuses it.
     */
    private ReportTask task;
    private String downloadUrl;

    public DownloadStatusReporter(String appId, String downloadUrl) {
        status = new AtomicInteger(1);
        this.appId = appId;
        this.downloadUrl = downloadUrl;
        listener = new ReportDispatcher();
    }

    @Override
    public void onIdle() {
        status.set(1);
        if (MultiProcessUtils.isMultiProcess()) {
            // Idle and start carry no progress, so zeros and a null file name are sent.
            reportEvent(decrypt_string.decrypt(new int[]{15941,42,43,12,33,41,32}), 0, 0, null);
        } else {
            if (listener != null) {
                listener.dispatchAll();
            }
        }
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller) {
        status.set(2);
        if (MultiProcessUtils.isMultiProcess()) {
           reportEvent(decrypt_string.decrypt(new int[]{19779,44,45,10,39,47,38}), 0, 0, null);
        } else {
            if (listener != null) {
                listener.dispatchAll();
            }
        }
    }

    @Override
    public void onDownloadActive(DownloadShortInfo info, int percent) {
        status.set(3);
        if (MultiProcessUtils.isMultiProcess()) {
            reportEvent(decrypt_string.decrypt(new int[]{64001,110,111,69,110,118,111,109,110,96,101,64,98,117,104,119,100}), info.totalBytes, info.currentBytes, info.fileName);
        } else {
            if (listener != null) {
                listener.dispatchTimed(info.totalBytes, info.currentBytes, info.fileName, downloadUrl);
            }
        }
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo info, int percent) {
        status.set(4);
        if (MultiProcessUtils.isMultiProcess()) {
            reportEvent(decrypt_string.decrypt(new int[]{16673,78,79,101,78,86,79,77,78,64,69,113,64,84,82,68,69}), info.totalBytes, info.currentBytes, info.fileName);
        } else {
            if (listener != null) {
                listener.dispatchProgress(info.totalBytes, info.currentBytes, info.fileName, downloadUrl);
            }
        }
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo info) {
        status.set(5);
        if (MultiProcessUtils.isMultiProcess()) {
            reportEvent(decrypt_string.decrypt(new int[]{49869,162,163,137,162,186,163,161,162,172,169,139,172,164,161,168,169}), info.totalBytes, info.currentBytes, info.fileName);
        } else if (listener != null) {
            listener.dispatchComplete(info.totalBytes, info.currentBytes, info.fileName, downloadUrl);
        }
    }

    @Override
    public void onInstalled(DownloadShortInfo info) {
        status.set(7);
        // An empty or null file name is replaced by a one-character decoded default, so both paths
        // receive the same non-empty value.
        String fileContent = TextUtils.isEmpty(info.fileName) ? decrypt_string.decrypt(new int[]{61302}) : info.fileName;
        if (MultiProcessUtils.isMultiProcess()) {
            reportEvent(decrypt_string.decrypt(new int[]{5679,64,65,102,65,92,91,78,67,67,74,75}), info.totalBytes, info.currentBytes, fileContent);
        } else if (listener != null) {
            listener.dispatchError(fileContent, downloadUrl);
        }
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo info) {
        status.set(6);
        if (MultiProcessUtils.isMultiProcess()) {
            reportEvent(decrypt_string.decrypt(new int[]{3111,72,73,99,72,80,73,75,72,70,67,97,78,73,78,84,79,66,67}), info.totalBytes, info.currentBytes, info.fileName);
        } else if (listener != null) {
            // The local path passes only total bytes; current bytes go out only in the
            // multi-process report.
            listener.dispatchSkip(info.totalBytes, info.fileName, downloadUrl);
        }
    }

    // Forwards the status to the main process through a new task
    private void reportEvent(String tag, long totalBytes, long currentBytes, String fileName) {
        // Each report gets its own task, so a run that has not started yet sends the values
        // it was created with.
        // The argument order matters: downloadUrl is passed as `extra` and appId as
        // `downloadKey`.
        ReportTask reportTask = new ReportTask(tag, totalBytes, currentBytes, fileName, downloadUrl, appId);
        task = reportTask;

        // Runs asynchronously, so a report may reach the service after later callbacks have
        // already changed status.
        TaskExecutor.getExecutor().execute(reportTask);
    }

    public int getStatus() {
        return status.get();
    }

    /**
     * Adds one more sink to the dispatcher; releaseListener clears all of them at once.
     */
    public void setListener(AdEvent event) {
        if (listener == null) return;
        listener.addSink(event);
    }

    public void releaseListener() {
        if (listener == null) return;
        listener.clearSinks();
    }
}
