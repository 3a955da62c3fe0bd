package com.ss.android.download.api.config;

/**
 * The host's interceptor for downloads and low storage: it may take a download over, clean up space
 * and show its own toasts.
 */
public interface PermissionChecker {
    void prepare(long adId);

    boolean intercept(int downloadId, String url, boolean beforeStart, long bytes);

    boolean isActive();

    void stop();

    long getDelayMillis();

    void clean();

    void beforeCleanup();

    boolean handleInsufficientSpace(int downloadId, String url, boolean beforeStart, long bytes);

    void notifyError(long adId);

    boolean isToastHandled();
}
