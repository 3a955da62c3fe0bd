/*
 * Gives every DownloadStatusChangeListener callback an empty body. A subclass overrides only the
 * callbacks it needs, and any call does nothing, whatever its arguments.
 */
package com.ss.android.download.api.config;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

/**
 * A status listener that ignores every change (kept so a task always has one listener).
 */
public class DefaultStatusChangeListener implements DownloadStatusChangeListener {
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller) {
    }

    /**
     * percent is ignored, so values outside 0 to 100 have no effect here.
     */
    @Override
    public void onDownloadActive(DownloadShortInfo shortInfo, int percent) {
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo shortInfo, int percent) {
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo shortInfo) {
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo shortInfo) {
    }

    /**
     * The last callback is empty too; nothing in this class reacts to an install.
     */
    @Override
    public void onInstalled(DownloadShortInfo shortInfo) {
    }
}
