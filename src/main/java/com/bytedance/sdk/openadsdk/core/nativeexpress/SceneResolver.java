package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.text.TextUtils;

/**
 * The device-info level a report of an ad page asks for: none without a page, else the first
 * level, which the settings' mode lets through or not (AdSettings.checkLevel).
 */
public class SceneResolver {
    public static int resolve(String pageUrl) {
        return TextUtils.isEmpty(pageUrl) ? 0 : 1;
    }
}
