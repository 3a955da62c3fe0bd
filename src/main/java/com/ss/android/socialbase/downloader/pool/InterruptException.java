package com.ss.android.socialbase.downloader.pool;

import com.ss.android.socialbase.downloader.exception.BaseException;

/** The segmented download was stopped (paused, cancelled or shut down) while waiting. */
public class InterruptException extends BaseException {
    public InterruptException(String message) {
        super(1048, message);
    }
}
