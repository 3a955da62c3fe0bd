package com.valtevio.rhsdk.utils;

import android.content.Context;

/**
 * Keeps the SDK's stored texts (such as the protocol and agreement URLs of the privacy dialog).
 */
public class StoreUtils {
    public static void putString(Context context, String key, String value) {
        SimplePreference.putString(key, value, context);
    }

    public static String getString(Context context, String key) {
        return SimplePreference.getString(key, null, context);
    }
}
