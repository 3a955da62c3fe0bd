package com.bytedance.sdk.openadsdk.core.callback;

/** Told when a view's check has run (after its next layout). */
public interface CheckCallback {
    void onChecked();
}
