package com.bytedance.sdk.openadsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class DebugChecker {

    private static Boolean debuggableCache;

    /**
     * Cached after the first call, including the false written before the lookup, so a failed
     * lookup is never retried. The result is true only when the application carries FLAG_DEBUGGABLE.
     */
    public static boolean isDebuggable()
    {
        if (debuggableCache != null) {
            return debuggableCache;
        }
        debuggableCache = false;
        try {
            Context context = AppContext.getContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggableCache = true;
            }
        } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{29661, 142, 178, 145, 178, 188, 185, 184, 175, 136, 169, 180, 177}), new Object[]{e});
        }
        return debuggableCache;
    }
}
