package com.bytedance.sdk.openadsdk.splash.bridge.model;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * A splash load or render failure as handed to the host's listener: it wraps the plugin's error bridge.
 */
public class SplashLoadFailInfo {
    private final Bridge bridge;

    public SplashLoadFailInfo(Bridge bridge) {
        this.bridge = bridge;
    }
}
