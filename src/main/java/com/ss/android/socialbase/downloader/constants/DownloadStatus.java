package com.ss.android.socialbase.downloader.constants;

/**
 * Status codes of a download: 0 idle, 1 waiting, 2 started, 3 connected, 4 downloading, 5 retrying,
 * 6 first start, 7 retry after delay, 8 async handling, 11 complete handlers running, -1 failed,
 * -2 paused, -3 succeeded, -4 canceled, -5 waiting for Wi-Fi, -6 succeeded from cache, -7 stopped.
 */
public final class DownloadStatus {
    private DownloadStatus() {
    }

    /** A task that holds a worker: waiting, started, connected, downloading or retrying. */
    public static boolean isDownloading(int status) {
        return status == 1 || status == 2 || status == 3 || status == 4 || status == 5 || status == 6
                || status == 8 || status == 11;
    }

    /** A finished run: failed, succeeded or canceled. */
    public static boolean isDownloadOver(int status) {
        return status == -1 || status == -3 || status == -4 || status == -6;
    }

    public static boolean isMonitorStatus(int status) {
        return status == 2 || status == -1 || status == -2 || status == -3 || status == -4 || status == 5 || status == 7;
    }

    /** Statuses that end a stretch of downloading, so the time spent is added up. */
    public static boolean isRealTimeUploadStatus(int status) {
        return status == -1 || status == -2 || status == -3 || status == -4 || status == -6 || status == -7
                || status == 5 || status == 7 || status == 11;
    }

    /** Statuses after which the accumulated download time is stored. */
    public static boolean isTimeUploadStatus(int status) {
        return status == -1 || status == -2 || status == -3 || status == -4 || status == -6 || status == -7;
    }
}
