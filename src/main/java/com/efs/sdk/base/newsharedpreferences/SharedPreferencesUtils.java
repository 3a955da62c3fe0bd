/*
 * Opens a named preference file in MODE_PRIVATE, so it is readable only by the calling app or apps
 * sharing its user ID.
 */
package com.efs.sdk.base.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the SDK's private preference files.
 */
public final class SharedPreferencesUtils {
    private SharedPreferencesUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
