package com.ss.android.download.api.model;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A short view of one download's state handed to the host's listeners.
 */
public class DownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
    public int failStatus;
    public boolean onlyWifi;

    /** Copies the state of the engine's record; a null record leaves the fields as they are. */
    public void updateFromNewDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        id = info.getId();
        status = info.getStatus();
        totalBytes = info.getTotalBytes();
        currentBytes = info.getCurBytes();
        fileName = info.getTargetFilePath();
        failStatus = info.getFailedException() != null ? info.getFailedException().getErrorCode() : 0;
        onlyWifi = info.isOnlyWifi();
    }
}
