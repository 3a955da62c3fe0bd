package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.os.Process;

import java.io.File;

/**
 * The two places an SDK cache directory can live: the primary one on external storage (falling
 * back to internal storage when there is none), the secondary one in internal storage. In a
 * multi-process app each process gets its own directory, named after the process so that it is
 * found again when the process starts anew.
 */
public class CacheDirUtils {
    public static File getPrimaryCacheDir(Context context, boolean multiProcess, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, dirName(context, multiProcess, name));
    }

    public static File getSecondaryCacheDir(Context context, boolean multiProcess, String name) {
        return new File(context.getCacheDir(), dirName(context, multiProcess, name));
    }

    private static String dirName(Context context, boolean multiProcess, String name) {
        if (!multiProcess) {
            return name;
        }
        // ':' of a sub-process name is not allowed on FAT external storage; the pid stands in
        // only when the name cannot be read.
        String processName = ProcessUtils.getProcessName(context);
        return name + "-" + (processName != null ? processName.replace(':', '-') : Process.myPid());
    }
}
