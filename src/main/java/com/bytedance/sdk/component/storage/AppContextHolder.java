package com.bytedance.sdk.component.storage;

import android.content.Context;

/**
 * The application context the SDK's storage classes fall back on when they are given none. The
 * SDK's start sets it.
 */
public class AppContextHolder {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
