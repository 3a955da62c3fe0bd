package com.bytedance.sdk.openadsdk.core.live;

import android.net.Uri;

import java.util.Map;

/** Query parameters of live-room links. */
public class UriUtils {
    /** The parameter's value, or null when the URI or the parameter is missing or unreadable. */
    public static String getQueryParam(Uri uri, String name) {
        if (uri == null || name == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The URI with the parameters appended; null values are left out. */
    public static Uri appendQueryParams(Uri uri, Map<String, String> params) {
        if (uri == null || params == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
