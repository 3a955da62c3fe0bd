package com.ss.android.socialbase.downloader.monitor;

public interface TrafficMonitor {
}
