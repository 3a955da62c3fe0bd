package com.bytedance.sdk.openadsdk.core.support;

import com.bytedance.sdk.openadsdk.core.jz.UserAgentStore;

/**
 * The user agent store core/jz/UserAgentStore under the names its readable callers use.
 */
public class UserAgentCache {

    public static String get() {
        return UserAgentStore.get();
    }

    public static String getUserAgent() {
        return UserAgentStore.get();
    }

    /** The stored remote user agent when the cached one may be used, else one saved within a day. */
    public static String fetchUserAgent(boolean useCache) {
        return UserAgentStore.get(useCache);
    }
}
