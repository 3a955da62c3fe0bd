package com.xiaomi.ad.common.util;

import android.util.Log;

/**
 * Log helper of the ad common code: writes to logcat.
 */
public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
