package com.bytedance.sdk.openadsdk.core.support;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Whether the device runs HarmonyOS, read from its system property, and the ROM's name, build,
 * version and channel reported with it.
 */
public class DeviceEnv {
    private static String property(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getRomVersion() {
        return property("hw_sc.build.platform.version");
    }

    public static boolean getHarmonyOs() {
        return !TextUtils.isEmpty(getRomVersion());
    }

    public static String getRomName() {
        return Build.DISPLAY;
    }

    public static String getRomBuild() {
        return Build.ID;
    }

    public static String getRomChannel() {
        return Build.TYPE;
    }

    /** HarmonyOS services are available: the platform says so. */
    public static boolean isAvailable(Context context) {
        return context != null && getHarmonyOs();
    }
}
