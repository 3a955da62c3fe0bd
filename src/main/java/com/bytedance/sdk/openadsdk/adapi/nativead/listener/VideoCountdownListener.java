package com.bytedance.sdk.openadsdk.adapi.nativead.listener;

/** The publisher's listener of a native ad's video countdown: the whole seconds left. */
public interface VideoCountdownListener {
    void onCountdown(int seconds);
}
