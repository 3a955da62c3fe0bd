package com.bytedance.sdk.openadsdk.core;

/**
 * Build constants of the ad SDK.
 */
public class SdkConstants {
    /**
     * The SDK's version code, as the tree names it: the host bridge answers 6430 for its own version,
     * LocalCacheStore's entry level and PreloadManager's local package version are 6430.
     */
    public static final int VERSION_CODE = 6430;
    /** The same version code under the other names callers use. */
    public static final int SDK_VERSION_CODE = VERSION_CODE;
    public static final int versionCode = VERSION_CODE;
    public static final int sdkVersion = VERSION_CODE;
    public static final int sdkVersionCode = VERSION_CODE;
    /** The version name matching VERSION_CODE. */
    public static final String VERSION_NAME = "6.4.3.0";
    public static final String SDK_VERSION = VERSION_NAME;
    /** The distribution channel of this build. */
    public static final String CHANNEL = "default";
    public static final String SDK_CHANNEL = CHANNEL;
    /** Name and type code the SDK reports itself under. */
    public static final String sdkName = "openadsdk";
    public static final int sdkType = 1;
    /** The number the SDK appends to a WebView's user agent (WebUtils.appendUserAgent): its version code. */
    public static final int USER_AGENT_TAG = VERSION_CODE;

    public static String getChannel() {
        return CHANNEL;
    }

    /** Build switches: ad caching, page info in reports and click tracking are on; delay keys are sent. */
    public static boolean isCacheEnabled() {
        return true;
    }

    public static boolean isPageInfoEnabled() {
        return true;
    }

    public static boolean isTrackingEnabled() {
        return true;
    }

    public static boolean shouldSkipDelayKeys() {
        return false;
    }

    /** Build switches as bits: cache 1, page info 2, tracking (app status) 4 (above), security plug-in 8 (below). */
    public static int getBuildFlags() {
        return (isCacheEnabled() ? 1 : 0) | (isPageInfoEnabled() ? 2 : 0) | (isTrackingEnabled() ? 4 : 0)
                | (isSecurityPluginBuilt() ? 8 : 0);
    }

    /** This build carries no security plug-in (bridge 10003 comes only from a host that has one). */
    public static boolean isSecurityPluginBuilt() {
        return false;
    }
}
