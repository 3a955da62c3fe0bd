package com.bytedance.sdk.openadsdk.adapi.nativead.model;

import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeCallback;

/** The dislike dialog of a native ad, as the publisher shows it. */
public interface DislikeAction {
    void setDislikeSource(String source);

    void setDislikeCallback(DislikeCallback callback);

    void showDislike();

    void resetDislikeStatus();

    boolean isShow();
}
