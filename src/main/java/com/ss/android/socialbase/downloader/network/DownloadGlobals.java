package com.ss.android.socialbase.downloader.network;

/**
 * Download bandwidth samples (bytes over milliseconds) fed by network.TrafficMonitor; the
 * current quality class follows from an exponential moving average of them.
 */
public class DownloadGlobals {
    private static final DownloadGlobals INSTANCE = new DownloadGlobals();
    private static final double DECAY = 0.7;
    private double averageKbps = -1;

    public static DownloadGlobals getInstance() {
        return INSTANCE;
    }

    /** One sample: bytes received within intervalMs. Intervals of 0 or less are ignored. */
    public synchronized void record(long bytes, long intervalMs) {
        if (intervalMs <= 0 || bytes < 0) {
            return;
        }
        double kbps = bytes * 8.0 / intervalMs;
        averageKbps = averageKbps < 0 ? kbps : averageKbps * DECAY + kbps * (1 - DECAY);
    }

    public synchronized NetworkQuality getQuality() {
        if (averageKbps < 0) {
            return NetworkQuality.UNKNOWN;
        }
        if (averageKbps < 150) {
            return NetworkQuality.POOR;
        }
        if (averageKbps < 550) {
            return NetworkQuality.MODERATE;
        }
        if (averageKbps < 2000) {
            return NetworkQuality.GOOD;
        }
        return NetworkQuality.EXCELLENT;
    }
}
