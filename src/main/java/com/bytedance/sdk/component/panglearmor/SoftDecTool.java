/*
 * Opens a named private SharedPreferences file through the application context held by
 * ContextProvider.
 */
package com.bytedance.sdk.component.panglearmor;

import android.content.Context;
import android.content.SharedPreferences;

/** Private preference files of the device-signal collectors. */
public final class SoftDecTool {
    private SoftDecTool() {
    }

    public static SharedPreferences getSharedPreferences(String name) {
        // ContextProvider.setContext must already have stored a non-null context, or this throws
        // NullPointerException.
        return ContextProvider.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
