package com.ss.android.socialbase.downloader.network;

/** Quality class of the current connection, from the measured bandwidth. */
public enum NetworkQuality {
    UNKNOWN, POOR, MODERATE, GOOD, EXCELLENT
}
