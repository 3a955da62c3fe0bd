/*
 * Adds debug logging to a download listener. When a download is waiting for its completion
 * handlers, the download's name is logged, but only while debug logging is on.
 */
package com.ss.android.socialbase.downloader.depend;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class LoggingDownloadListener extends AbsDownloadListener implements DownloadEventListener {
    private static final String TAG = "p";

    @Override
    public void onWaitingCompleteHandlers(DownloadInfo downloadInfo) {
        // A null info would fail on getName, and the debug check avoids building the message when
        // debug logging is off.
        if (DownloadLogger.isDebugEnabled() && downloadInfo != null) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{23833, 57, 118, 119, 78, 120, 112, 109, 112, 119, 126, 93, 118, 110, 119, 117, 118, 120, 125, 90, 118, 116, 105, 117, 124, 109, 124, 81, 120, 119, 125, 117, 124, 107, 57, 52, 52, 57}) + downloadInfo.getName());
        }
    }
}
