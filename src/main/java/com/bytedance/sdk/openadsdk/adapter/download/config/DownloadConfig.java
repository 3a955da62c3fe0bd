package com.bytedance.sdk.openadsdk.adapter.download.config;

/** How the host wants ad downloads stored. */
public class DownloadConfig {
    private boolean downloadDirDisabled;

    /** True when downloads stay in the download engine's own folder instead of the app's downloads dir. */
    public boolean isDownloadDirDisabled() {
        return downloadDirDisabled;
    }
}
