package com.bytedance.sdk.openadsdk.web.agent;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.support.AppUtils;

/**
 * Decides the user agent the SDK sends: the value already known, else the stored one (which is
 * fetched from the system's WebView when none is stored).
 */
public class UserAgentResolver {
    public static String resolve(String current) {
        return TextUtils.isEmpty(current) ? AppUtils.getCachedUserAgent() : current;
    }
}
