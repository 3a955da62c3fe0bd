package com.bytedance.sdk.openadsdk.core.live;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.live.base.LiveAdController;

/**
 * The live-stream plug-in as the SDK holds it: the controller over the plug-in's bridge (code 2),
 * made once the host has handed that bridge in (and made anew when the host hands in another one),
 * and the plug-in's state (0 when there is none).
 */
public class LiveManager {
    public static final int LIVE_BRIDGE = 2;
    private static final LiveManager INSTANCE = new LiveManager();

    private volatile LiveAdController controller;
    /** The bridge the controller was made over. */
    private Bridge controllerBridge;

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    /** The controller, or null while the host has handed no live bridge in. */
    public synchronized LiveAdController getController() {
        Bridge bridge = SdkSettings.getInstance().getBridge(LIVE_BRIDGE);
        if (bridge == null) {
            controller = null;
            controllerBridge = null;
        } else if (controller == null || bridge != controllerBridge) {
            controllerBridge = bridge;
            controller = new LiveAdController();
        }
        return controller;
    }

    public int getState() {
        LiveAdController current = controller;
        return current == null ? 0 : current.getStatus();
    }
}
