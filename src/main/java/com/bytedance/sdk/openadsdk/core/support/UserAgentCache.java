package com.bytedance.sdk.openadsdk.core.support;

import com.bytedance.sdk.openadsdk.core.jz.se;

/**
 * The user agent store core/jz/se under the names its readable callers use.
 */
public class UserAgentCache {

    public static String get() {
        return se.p();
    }

    public static String getUserAgent() {
        return se.p();
    }

    /** The stored remote user agent when the cached one may be used, else one saved within a day. */
    public static String fetchUserAgent(boolean useCache) {
        return se.p(useCache);
    }
}
