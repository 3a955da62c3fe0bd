package com.ss.android.socialbase.downloader.pool;

import com.ss.android.socialbase.downloader.exception.BaseException;

/** The file writer of the segmented download was interrupted. */
public class DownloadInterruptedException extends BaseException {
    public DownloadInterruptedException(String message) {
        super(1048, message);
    }
}
