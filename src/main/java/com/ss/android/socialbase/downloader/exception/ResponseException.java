/*
 * Carries an error code with either a message or a cause, and optionally the HTTP status code of
 * the response.
 */
package com.ss.android.socialbase.downloader.exception;

/** A response that the segmented downloader cannot use. */
public class ResponseException extends BaseException {
    /**
     * Stays 0 unless the three-argument constructor is used.
     */
    private int httpStatusCode;

    public ResponseException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public ResponseException(int errorCode, int httpStatusCode, String errorMessage) {
        super(errorCode, errorMessage);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public ResponseException(int errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }
}
