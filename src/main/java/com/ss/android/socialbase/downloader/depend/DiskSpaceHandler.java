package com.ss.android.socialbase.downloader.depend;

/** Host hook for a full disk: true when it will try to free space and call back. */
public interface DiskSpaceHandler {
    boolean handleLowSpace(long availableBytes, long requiredBytes, DiskSpaceCallback callback);
}
