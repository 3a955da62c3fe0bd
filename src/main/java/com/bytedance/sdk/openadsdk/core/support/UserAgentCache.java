package com.bytedance.sdk.openadsdk.core.support;

import android.content.Context;
import android.webkit.WebSettings;

import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * The device's web user agent, read once (WebSettings' default, else the system's http.agent).
 */
public class UserAgentCache {
    private static volatile String userAgent;

    public static String get() {
        String agent = userAgent;
        if (agent == null) {
            Context context = AppContext.getContext();
            try {
                agent = context == null ? null : WebSettings.getDefaultUserAgent(context);
            } catch (RuntimeException e) {
                agent = null;
            }
            if (agent == null) {
                agent = System.getProperty("http.agent", "");
            }
            userAgent = agent;
        }
        return agent;
    }

    public static String getUserAgent() {
        return get();
    }

    /** The user agent, read again unless the cached one may be used. */
    public static String fetchUserAgent(boolean useCache) {
        if (!useCache) {
            userAgent = null;
        }
        return get();
    }
}
