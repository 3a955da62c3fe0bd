package com.xiaomi.onetrack.util;

import android.content.Context;
import android.provider.Settings;

import com.xiaomi.onetrack.app.AppContextHolder;
import com.xiaomi.onetrack.security.DigestUtil;

/**
 * The device id sent with config requests: a digest of the Android id.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getDeviceId() {
        Context context = AppContextHolder.getContext();
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : DigestUtil.hashString(androidId);
    }
}
