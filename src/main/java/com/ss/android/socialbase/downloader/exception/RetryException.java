package com.ss.android.socialbase.downloader.exception;

/** Asks the runnable to retry the connection (code 1012). */
public class RetryException extends BaseException {
    public RetryException(String message) {
        super(1012, message);
    }
}
