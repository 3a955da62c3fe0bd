package com.ss.android.download.api.config;

/**
 * The host's hook asked to free storage when a download runs out of space.
 */
public interface FileConfig {
    void onCleanup();
}
