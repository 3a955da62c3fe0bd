package com.bytedance.sdk.openadsdk.core.live;

/**
 * The live-stream plug-in's side of the SDK: its classes live in this package, which crash
 * reports look for to tell the plug-in's crashes apart.
 */
public final class LivePlugin {
    private LivePlugin() {
    }
}
