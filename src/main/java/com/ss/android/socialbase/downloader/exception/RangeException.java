package com.ss.android.socialbase.downloader.exception;

/** The server ignored or broke a range request. */
public class RangeException extends BaseException {
    public RangeException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
