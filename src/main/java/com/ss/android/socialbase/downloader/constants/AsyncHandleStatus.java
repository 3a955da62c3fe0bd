package com.ss.android.socialbase.downloader.constants;

/** State of the asynchronous handling that follows a finished download. */
public enum AsyncHandleStatus {
    NONE, WAITING, HANDLING, RESTART, ENDED
}
