package com.bytedance.sdk.openadsdk.core;

import com.bykv.vk.openvk.api.proto.Bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's init-time switches (debug mode, crash catching), set from the host's init config by the SDK's start,
 * and the host bridges (by code) that the program loading the SDK hands in.
 */
public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    private volatile boolean debug;
    private volatile boolean crashCatchDisabled;
    private final Map<Integer, Bridge> bridges = new ConcurrentHashMap<>();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isCrashCatchDisabled() {
        return crashCatchDisabled;
    }

    /** The host hands in its bridge for a code (the loader's init). */
    public void setBridge(int code, Bridge bridge) {
        if (bridge == null) {
            bridges.remove(code);
        } else {
            bridges.put(code, bridge);
        }
    }

    /** The host's bridge for a code, or null when the host gave none. */
    public Bridge getBridge(int code) {
        return bridges.get(code);
    }
}
