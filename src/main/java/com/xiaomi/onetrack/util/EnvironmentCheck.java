package com.xiaomi.onetrack.util;

import android.os.Build;

/**
 * Devices where OAID lookup is not supported: releases before Android 10, where no OAID exists.
 */
public final class EnvironmentCheck {
    private EnvironmentCheck() {
    }

    public static boolean isUnsupportedDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
