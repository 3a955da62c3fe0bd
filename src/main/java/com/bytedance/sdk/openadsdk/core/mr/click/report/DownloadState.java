package com.bytedance.sdk.openadsdk.core.mr.click.report;

/** What the last download click went through: its confirmation, its start and its end. */
public final class DownloadState {
    public static volatile boolean started;
    public static volatile boolean confirmed;
    public static volatile boolean finished;
    public static volatile boolean reportOnce;

    private DownloadState() {
    }
}
