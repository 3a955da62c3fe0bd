package com.bytedance.sdk.openadsdk.core.multipro;

/**
 * Whether the SDK runs across several processes (set by the SDK's start from its init config).
 */
public class MultiProcessUtils {
    private static volatile boolean multiProcess;

    public static boolean isMultiProcess() {
        return multiProcess;
    }
}
