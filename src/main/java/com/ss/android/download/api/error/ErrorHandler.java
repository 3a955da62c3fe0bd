package com.ss.android.download.api.error;

/**
 * Where the ad download layer reports caught exceptions (Logger once initialised).
 */
public interface ErrorHandler {
    void logException(Throwable throwable, String message);
}
