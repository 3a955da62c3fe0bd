package com.bytedance.sdk.openadsdk.bridge.api.nativead.listener;

/** The publisher's listener of a native ad's video, which the ad's interaction helper keeps. */
public interface AdVideoListener {
}
