package com.bytedance.sdk.openadsdk.core;

/**
 * Build constants of the ad SDK.
 */
public class SdkConstants {
    /**
     * The SDK's version code. The tree names no value; the code compares it with 5500 (host log bridge) and
     * the plug-in host with 5700 (splash listener), so this build is taken to be at or above both.
     */
    public static final int VERSION_CODE = 5700;
}
