package com.bytedance.sdk.component.panglearmor;

import android.content.Context;

/** The application context the device-signal collectors use; the SDK start sets it. */
public final class ContextProvider {
    private static volatile Context context;

    private ContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value == null ? null : value.getApplicationContext();
    }
}
