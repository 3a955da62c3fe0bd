package com.ss.android.downloadlib;

import com.ss.android.download.api.config.renderListener;

/**
 * Holds the per-key DownloadApi provider that AdDownloadManager.getDownloadApi asks first; none by default.
 */
public class ApiConfigHolder {
    private static final ApiConfigHolder INSTANCE = new ApiConfigHolder();

    private volatile renderListener config;

    public static ApiConfigHolder getInstance() {
        return INSTANCE;
    }

    public renderListener getConfig() {
        return config;
    }

    public void setConfig(renderListener config) {
        this.config = config;
    }
}
