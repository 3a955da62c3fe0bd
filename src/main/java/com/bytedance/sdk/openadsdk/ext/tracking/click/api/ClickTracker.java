package com.bytedance.sdk.openadsdk.ext.tracking.click.api;

/** Collects the events of an interactive ad's click and sends them when the click is done. */
public interface ClickTracker {
    void flush();
}
