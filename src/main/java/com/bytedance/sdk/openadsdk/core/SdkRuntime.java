package com.bytedance.sdk.openadsdk.core;

import android.os.Build;

import org.json.JSONObject;

/**
 * The runtime the SDK runs on, as the video report's device part sends it. The report's
 * own field names for it are hidden strings, so the names here are plain ones.
 */
public final class SdkRuntime {

    private SdkRuntime() {
    }

    /** The device's preferred ABI, and its second one; null when it has none. */
    public static String getPrimaryInfo() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
    }

    public static String getSecondaryInfo() {
        return Build.SUPPORTED_ABIS.length > 1 ? Build.SUPPORTED_ABIS[1] : null;
    }

    /** API level, ROM version and first ABI; never null. */
    public static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("os_api", Build.VERSION.SDK_INT);
            info.put("rom_version", SdkInfo.getRomVersion());
            String[] abis = Build.SUPPORTED_ABIS;
            info.put("abi", abis != null && abis.length > 0 ? abis[0] : "");
        } catch (Throwable ignored) {
        }
        return info;
    }
}
