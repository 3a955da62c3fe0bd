package com.ss.android.socialbase.downloader.downloader;

/** Device facts that the host adds to monitor events. */
public interface MonitorConfig {
    String getTotalMemory();

    String getDnsType();

    int getRetryCount();
}
