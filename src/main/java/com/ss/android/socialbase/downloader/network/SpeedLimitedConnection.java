package com.ss.android.socialbase.downloader.network;

/** A GET connection that can limit its read speed (bytes per second). */
public interface SpeedLimitedConnection {
    void setThrottleNetSpeed(long bytesPerSecond);
}
