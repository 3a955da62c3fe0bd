package com.bytedance.sdk.openadsdk.dislike.api.nativead.callback;

/** The publisher's listener of its dislike dialog: shown, a reason chosen, cancelled. */
public interface DislikeCallback {
    void onShow();

    void onSelected(int position, String value, boolean enforce);

    void onCancel();
}
