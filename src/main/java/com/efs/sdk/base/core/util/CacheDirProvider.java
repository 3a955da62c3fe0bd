package com.efs.sdk.base.core.util;

import android.content.Context;

import java.io.File;

/**
 * The SDK's folders under the app's files dir: the shared cache (lock file), per-app log and code-log
 * folders, and an old folder that is deleted on start.
 */
public final class CacheDirProvider {
    private CacheDirProvider() {
    }

    public static File getCacheDir(Context context) {
        return new File(context.getFilesDir(), "efs");
    }

    public static File getLogDir(Context context, String appId) {
        return new File(new File(getCacheDir(context), String.valueOf(appId).toLowerCase()), "log");
    }

    public static File getCodeLogDir(Context context, String appId) {
        return new File(new File(getCacheDir(context), String.valueOf(appId).toLowerCase()), "code");
    }

    public static File getStaleDir(Context context, String appId) {
        return new File(new File(getCacheDir(context), String.valueOf(appId).toLowerCase()), "flow");
    }
}
