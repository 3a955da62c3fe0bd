/*
 * Builds keys by prepending the prefix from AppContext's config. When that prefix is null or empty
 * a fixed string is prepended instead, so every result starts with one of the two, and a null key
 * becomes the text "null".
 */
package com.bytedance.sdk.openadsdk.core.appinfo;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class KeyPrefixHelper {

    public static String withPrefix(String key) {
        String appid = AppContext.getConfig().getKeyPrefix();
        return TextUtils.isEmpty(appid) ? decrypt_string.decrypt(new int[]{41942, 190, 162, 162, 166, 165, 236, 249, 249, 165, 176, 229, 251, 176, 179, 251, 162, 185, 165, 248, 166, 177, 186, 165, 162, 183, 162, 166, 251, 162, 185, 163, 162, 191, 183, 185, 248, 181, 185, 187, 249, 185, 180, 188, 249, 181, 165, 188, 251, 165, 178, 189, 251, 165, 162, 183, 162, 191, 181, 249, 181, 165, 188, 137, 183, 165, 165, 179, 162, 165, 249}) + key : appid + key;
    }
}
