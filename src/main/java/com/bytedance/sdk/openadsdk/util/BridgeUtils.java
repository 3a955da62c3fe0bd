/*
 * Sends log text to another SDK component and reads integer codes from it by name, through a
 * bridge fetched with key 4 from the settings singleton. Each call passes the name or text at
 * index 0 along with an operation code: 100 for logs, and 101, 102 and 103 for the three lookups.
 * Below internal version 5500, logs instead go to a static method on a class found by reflection.
 * Every failure is caught, so callers never see an exception.
 */
package com.bytedance.sdk.openadsdk.util;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 存放直接调bridge的方法
 */
public final class BridgeUtils {

    private static Map<String, Field> fieldCache = new HashMap<String, Field>();

    public static void sendLog(final String value) {
        try {
            // The version gate picks the delivery path at each call; it is not cached.
            if (SdkConstants.VERSION_CODE < 5500) {
                invokeLegacyLogger(value);
            } else {
                Bridge bridge = SdkSettings.getInstance().getBridge(4);
                if (bridge != null) {
                    bridge.call(100, com.xiaomi.ad.mediation.sdk.b.a()
                            .a(0, value).b(), null);
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including a missing bridge or a bad call, is printed rather than
            // propagated.
            throwable.printStackTrace();
        }
    }

    private static void invokeLegacyLogger(String value) {
        String className = decrypt_string.decrypt(new int[]{43486, 189, 177, 179, 240, 188, 167, 170, 187, 186, 191, 176, 189, 187, 240, 174, 191, 176, 185, 178, 187, 240, 132, 187, 171, 173});
        try {
            Class<?> cls = Class.forName(className);
            String methodName = decrypt_string.decrypt(new int[]{31564, 57, 34, 5, 34, 63, 56, 45, 32, 32, 28, 32, 57, 43, 37, 34});
            // The method is looked up by name with a single String parameter and invoked with a
            // null receiver, so it must be static. Lookup or invocation failures are silently
            // dropped.
            cls.getDeclaredMethod(methodName, String.class).invoke(null, value);
        } catch (Throwable ignored) {
        }
    }

    public static int getVideoTypeCode(String name) {

        // One specific name returns the local version code without touching the bridge; every
        // other name is queried with operation 101.
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{36986, 25, 21, 23, 84, 24, 3, 14, 31, 30, 84, 10, 27, 20, 29, 22, 31}), name)) {
            return SdkConstants.VERSION_CODE;
        } else {
            return queryBridgeInt(name, 101);
        }
    }

    public static int getPlayTypeCode(String name) {

        if (TextUtils.equals(decrypt_string.decrypt(new int[]{17899, 136, 132, 134, 197, 137, 146, 159, 142, 143, 197, 155, 138, 133, 140, 135, 142}), name)) {
            // Unlike the two sibling methods, a match here returns the fixed value 6430 instead of
            // the version code.
            return 6430;
        } else {
            return queryBridgeInt(name, 103);
        }
    }

    public static int getMediaTypeCode(String name) {

        if (TextUtils.equals(decrypt_string.decrypt(new int[]{55751, 164, 168, 170, 233, 165, 190, 179, 162, 163, 233, 183, 166, 169, 160, 171, 162}), name)) {
            // A match returns the local version code; any other name goes to the bridge with
            // operation 102.
            return SdkConstants.VERSION_CODE;
        } else {
            return queryBridgeInt(name, 102);
        }
    }

    private static int queryBridgeInt(String name, int code) {
        try {
            Bridge bridge = SdkSettings.getInstance().getBridge(4);
            if (bridge != null) {
                final Integer res = bridge.call(code, com.xiaomi.ad.mediation.sdk.b.a().a(0, name).b(), Integer.class);
                if (res != null) {
                    return res;
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(decrypt_string.decrypt(new int[]{34536, 178, 141, 157, 155, 189, 156, 129, 132}), new Object[]{throwable});
        }
        // 0 is returned when the bridge is missing, returns null, or throws, so callers cannot
        // tell a real 0 from a failure.
        return 0;
    }
}
