package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.SpeedTable;

/**
 * Default retry back-off: the n-th retry waits 2 s, 4 s, 8 s ... (doubling), capped at 64 s. No
 * delay before the first try or past the retries allowed.
 */
public class DefaultSpeedTable implements SpeedTable {
    private static final long BASE_DELAY_MS = 2000;
    private static final long MAX_DELAY_MS = 64000;

    @Override
    public long getSpeed(int retryTime, int totalRetryCount) {
        if (retryTime <= 0 || retryTime > totalRetryCount) {
            return 0;
        }
        long delay = BASE_DELAY_MS << Math.min(retryTime - 1, 10);
        return Math.min(delay, MAX_DELAY_MS);
    }
}
