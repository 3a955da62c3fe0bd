package com.uyumao.sdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's extra agent modules: it only keeps whether each is switched on.
 */
public class UYMManager {
    private static boolean ym3 = true;
    private static boolean ym4 = true;

    public static void enableYm3(Context context, boolean enable) {
        ym3 = enable;
    }

    public static void enableYm4(Context context, boolean enable) {
        ym4 = enable;
    }

    public static boolean isYm3Enabled() {
        return ym3;
    }
}
