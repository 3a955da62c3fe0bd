package com.bytedance.sdk.openadsdk.bridge.api.nativead.listener;

import com.bytedance.sdk.openadsdk.adapi.nativead.BaseAdView;

/** The publisher's listener of a native ad's video, which the ad's interaction helper keeps. */
public interface AdVideoListener {
    void onVideoStart(BaseAdView ad);

    void onVideoResume(BaseAdView ad);

    void onVideoPause(BaseAdView ad);

    void onVideoStop(BaseAdView ad);

    void onVideoComplete(BaseAdView ad);

    void onVideoError(int errorCode, int extraCode);

    void onVideoProgress(long position, long duration);
}
