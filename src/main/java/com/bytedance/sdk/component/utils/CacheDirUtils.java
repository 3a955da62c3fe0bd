package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.os.Process;

import java.io.File;

/**
 * The two places an SDK cache directory can live: the primary one on external storage (falling
 * back to internal storage when there is none), the secondary one in internal storage. In a
 * multi-process app each process gets its own directory.
 */
public class CacheDirUtils {
    public static File getPrimaryCacheDir(Context context, boolean multiProcess, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, dirName(multiProcess, name));
    }

    public static File getSecondaryCacheDir(Context context, boolean multiProcess, String name) {
        return new File(context.getCacheDir(), dirName(multiProcess, name));
    }

    private static String dirName(boolean multiProcess, String name) {
        return multiProcess ? name + "-" + Process.myPid() : name;
    }
}
