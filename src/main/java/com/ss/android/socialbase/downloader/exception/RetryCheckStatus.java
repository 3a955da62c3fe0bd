/*
 * Enum with two constants, RETURN and CONTINUE.
 */
package com.ss.android.socialbase.downloader.exception;

public enum RetryCheckStatus {
    RETURN, CONTINUE
}
