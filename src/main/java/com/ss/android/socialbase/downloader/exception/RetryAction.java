package com.ss.android.socialbase.downloader.exception;

public enum RetryAction {
    RETURN, CONTINUE
}
