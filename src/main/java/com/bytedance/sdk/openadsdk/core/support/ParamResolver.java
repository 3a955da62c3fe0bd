package com.bytedance.sdk.openadsdk.core.support;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

public class ParamResolver {

    /**
     * Returns the value stored under the first key, or the value under the second key
     * when the first one is missing or empty.
     */
    public static String findValue(Map<String, String> hmpMap) {
        // A null or empty map returns null without looking up either key.
        if (hmpMap == null || hmpMap.isEmpty()) {
            return null;
        }

        String key = decrypt_string.decrypt(new int[]{7239, 36, 40, 41, 51, 34, 41, 51, 106, 51, 62, 55, 34});
        String rawValue = hmpMap.get(key);

        // Only a null or empty first value falls through, so a non-empty first value wins even
        // when the second key is also present.
        if (TextUtils.isEmpty(rawValue)) {
            key = decrypt_string.decrypt(new int[]{7903, 156, 176, 177, 171, 186, 177, 171, 242, 139, 166, 175, 186});
            rawValue = hmpMap.get(key);
        }

        return rawValue;
    }
}
