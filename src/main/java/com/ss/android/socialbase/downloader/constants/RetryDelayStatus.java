package com.ss.android.socialbase.downloader.constants;

/** State of a delayed retry. */
public enum RetryDelayStatus {
    NONE, WAITING, ENDED
}
