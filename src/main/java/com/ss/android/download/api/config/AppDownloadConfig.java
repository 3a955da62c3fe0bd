package com.ss.android.download.api.config;

/**
 * The host's say on whether a download may go on.
 */
public interface AppDownloadConfig {
    boolean isAllowed(boolean status);
}
