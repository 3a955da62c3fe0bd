package com.bytedance.sdk.openadsdk.core.live;

import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.live.base.LiveAdController;

/**
 * The live-stream plug-in as the SDK holds it: the controller over the plug-in's bridge (code 2),
 * made once the host has handed that bridge in, and the plug-in's state (0 when there is none).
 */
public class LiveManager {
    public static final int LIVE_BRIDGE = 2;
    private static final LiveManager INSTANCE = new LiveManager();

    private volatile LiveAdController controller;

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    /** The controller, or null while the host has handed no live bridge in. */
    public LiveAdController getController() {
        if (controller == null && SdkSettings.getInstance().getBridge(LIVE_BRIDGE) != null) {
            synchronized (this) {
                if (controller == null) {
                    controller = new LiveAdController();
                }
            }
        }
        return controller;
    }

    public int getState() {
        LiveAdController current = controller;
        return current == null ? 0 : current.getStatus();
    }
}
