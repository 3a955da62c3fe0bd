package com.ss.android.socialbase.downloader.depend;

/** A monitor depend that also names the extra statuses it wants reported. */
public interface MonitorStatusProvider {
    int[] getExtraMonitorStatus();
}
