package com.bytedance.sdk.openadsdk.adapi.nativead.model;

/** What the publisher's own player tells a native ad of its video. */
public interface PlayCallback {
    void onVideoPlay();

    void onVideoPause();
}
