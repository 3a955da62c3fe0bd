/*
 * Turns a relative path into a full URL by putting a fixed prefix before it, and adds a fixed
 * suffix when the path lacks a marker.
 */
package com.bytedance.sdk.component.adexpress.dynamic.util;

import android.text.TextUtils;

import com.common.decrypt_string;

public class UrlBuilder {
    public static String prefixUrl(String path) {
        // Null or empty paths come back unchanged, with no prefix.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        StringBuilder builder = new StringBuilder(decrypt_string.decrypt(new int[]{2208, 200, 212, 212, 208, 211, 154, 143, 143, 211, 198, 147, 141, 198, 197, 141, 212, 207, 211, 142, 208, 199, 204, 211, 212, 193, 212, 208, 141, 212, 207, 213, 212, 201, 193, 207, 142, 195, 207, 205, 143, 207, 194, 202, 143, 193, 196, 141, 208, 193, 212, 212, 197, 210, 206, 143, 211, 212, 193, 212, 201, 195, 143, 201, 205, 193, 199, 197, 211, 143}));
        // The marker counts only after position 0, so a path that starts with it still gets the
        // suffix.
        if (path.indexOf(decrypt_string.decrypt(new int[]{10161, 159})) > 0) {
            builder.append(path);
        } else {
            builder.append(path).append(decrypt_string.decrypt(new int[]{15585, 207, 145, 143, 134}));
        }
        return builder.toString();
    }
}
