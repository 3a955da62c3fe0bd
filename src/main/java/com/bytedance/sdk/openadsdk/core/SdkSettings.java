package com.bytedance.sdk.openadsdk.core;

/**
 * The SDK's init-time switches (debug mode, crash catching), set from the host's init config by the SDK's start.
 */
public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    private volatile boolean debug;
    private volatile boolean crashCatchDisabled;

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isCrashCatchDisabled() {
        return crashCatchDisabled;
    }
}
