package com.bytedance.sdk.openadsdk.splash.bridge.model;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * A loaded splash ad as handed to the host's listener: it wraps the plugin's bridge of that ad.
 */
public class SplashAdInfo {
    private final Bridge bridge;

    public SplashAdInfo(Bridge bridge) {
        this.bridge = bridge;
    }
}
