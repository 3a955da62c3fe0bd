/*
 * Returns the current process name through Application.getProcessName, which needs API level 28 or
 * later.
 */
package com.efs.sdk.base.core.util;

import android.app.Application;

/**
 * Name of the running process.
 */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }
}
