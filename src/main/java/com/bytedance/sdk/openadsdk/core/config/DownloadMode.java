package com.bytedance.sdk.openadsdk.core.config;

/**
 * How the ad's app download is started (mode code).
 */
public class DownloadMode {
    private int mode;

    public int getMode() {
        return mode;
    }

    public DownloadMode setMode(int mode) {
        this.mode = mode;
        return this;
    }
}
