/*
 * Holds the host package name and a longer string built from it. Both are refreshed from an
 * Android Context when one is available, and otherwise the literal defaults stand.
 */
package com.bytedance.sdk.component.q.e.storage;

import android.content.Context;

import com.bytedance.sdk.component.storage.AppContextHolder;
import com.common.decrypt_string;

public class PackageConfig {
    public static String packageName = "com.bytedance.openadsdk";
    public static String fullPackageName = decrypt_string.decrypt(new int[]{12672, 227, 239, 238, 244, 229, 238, 244, 186, 175, 175}) + PackageConfig.packageName + decrypt_string.decrypt(new int[]{22437, 139, 241, 241, 232, 208, 201, 209, 204, 245, 215, 202, 211, 204, 193, 192, 215});

    static {
        // Runs on class load, so the first read of either field already reflects the app's package
        // if either context source returns a context.
        updatePackageName();
    }

    /**
     * ProviderStore's context is tried first and AppContextHolder's second; with neither, both
     * fields keep their previous values. fullPackageName joins a decoded prefix, the package name
     * and a decoded suffix.
     */
    public static void updatePackageName() {
        Context context = ProviderStore.getContext();
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        if (context != null) {
            packageName = context.getPackageName();
            fullPackageName = decrypt_string.decrypt(new int[]{30770, 81, 93, 92, 70, 87, 92, 70, 8, 29, 29}) + packageName + decrypt_string.decrypt(new int[]{8686, 192, 186, 186, 163, 155, 130, 154, 135, 190, 156, 129, 152, 135, 138, 139, 156});
        }
    }

}
