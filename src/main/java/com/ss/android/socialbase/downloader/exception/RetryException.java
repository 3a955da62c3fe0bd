package com.ss.android.socialbase.downloader.exception;

/** Asks the download runnable to retry the connection (one retry used). Not a failure by itself. */
public class RetryException extends Exception {
    private final String errorMessage;

    public RetryException(String message) {
        super(message);
        this.errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
