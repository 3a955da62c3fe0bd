package com.bytedance.sdk.openadsdk.listener;

/** Told when the page asks to close its ad. */
public interface CloseCallback {
    void onClose();
}
