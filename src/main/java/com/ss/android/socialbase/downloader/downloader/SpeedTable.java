package com.ss.android.socialbase.downloader.downloader;

/** Delay in ms before the next retry, from the retries used so far and the retries allowed. */
public interface SpeedTable {
    long getSpeed(int retryTime, int totalRetryCount);
}
