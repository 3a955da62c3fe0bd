package com.ss.android.socialbase.downloader.exception;

/** A response that the segmented downloader cannot use. */
public class ResponseException extends BaseException {
    public ResponseException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public ResponseException(int errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }
}
