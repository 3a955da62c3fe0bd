package com.ss.android.socialbase.downloader.exception;

/** Space check failure that carries the needed size (code 1006). */
public class InsufficientSpaceException extends DiskSpaceInsufficientException {
    public InsufficientSpaceException(long availableBytes, long requiredBytes) {
        super(availableBytes, requiredBytes);
    }
}
