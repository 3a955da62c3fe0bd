package com.qq.e.comm.managers.status;

/**
 * Versions of the SDK and of the plugin built into its assets.
 */
public class SDKStatus {
    private static final int BUILD_IN_PLUGIN_VERSION = 0;

    public static int getBuildInPluginVersion() {
        return BUILD_IN_PLUGIN_VERSION;
    }
}
