package com.ss.android.socialbase.downloader.constants;

/** State of the retry after a completed file failed its byte check. */
public enum ByteInvalidRetryStatus {
    NONE, WAITING, COMPLETE_CHECK_FAILED, ENDED
}
