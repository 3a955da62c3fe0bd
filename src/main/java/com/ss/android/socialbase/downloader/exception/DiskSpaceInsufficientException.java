/*
 * Signals error 1006 when the target volume lacks room. It keeps the available and required byte
 * counts and puts both in the message, for example "space not enough: available 100, required
 * 500".
 */
package com.ss.android.socialbase.downloader.exception;

/** Not enough free space on the target volume (code 1006). */
public class DiskSpaceInsufficientException extends BaseException {
    private final long availableBytes;
    private final long requiredBytes;

    public DiskSpaceInsufficientException(long availableBytes, long requiredBytes) {
        super(1006, "space not enough: available " + availableBytes + ", required " + requiredBytes);
        this.availableBytes = availableBytes;
        this.requiredBytes = requiredBytes;
    }

    public long getAvailableBytes() {
        return availableBytes;
    }

    public long getRequiredBytes() {
        return requiredBytes;
    }
}
