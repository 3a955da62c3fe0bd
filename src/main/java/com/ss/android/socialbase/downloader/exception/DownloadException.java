/*
 * A BaseException subclass with the same two constructors: code plus message, or code plus cause.
 */
package com.ss.android.socialbase.downloader.exception;

public class DownloadException extends BaseException {
    public DownloadException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public DownloadException(int errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }
}
