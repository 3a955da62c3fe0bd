package com.ss.android.downloadlib.log;

/**
 * Thrown by Logger in a debuggable app so that an SDK error is not missed.
 */
public class DebugException extends RuntimeException {
    public DebugException(Throwable cause) {
        super(cause);
    }
}
