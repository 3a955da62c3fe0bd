/*
 * Tells whether the device's API level reaches Lollipop or Marshmallow by comparing
 * Build.VERSION.SDK_INT with each version constant.
 */
package com.bytedance.sdk.openadsdk.core.cpuabi;

import android.os.Build;

/* Android version checks used by AbiResolver. */
public class SdkCompat {
    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
