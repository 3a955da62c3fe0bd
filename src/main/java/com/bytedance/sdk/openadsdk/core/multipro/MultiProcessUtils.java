package com.bytedance.sdk.openadsdk.core.multipro;

/**
 * Whether the SDK runs across several processes: it runs in one, as nothing turns the mode on.
 */
public class MultiProcessUtils {
    private static volatile boolean multiProcess;

    public static boolean isMultiProcess() {
        return multiProcess;
    }

    /** Whether the cross-process registries are in use; the same as isMultiProcess. */
    public static boolean isSupported() {
        return multiProcess;
    }

    /** The process mode as reports carry it: 1 multi-process, 0 one process. */
    public static int getProcessFlag() {
        return multiProcess ? 1 : 0;
    }
}
