/*
 * Registers objects by the value of their TTC annotation and keeps the one shared bridge that
 * other code looks up by name. Depending on that name, register() either installs the object as a
 * TTILog logger or, in debug mode only, builds a new BridgeService. That service maps each
 * TTM-annotated method to its code and targets the object. findBridge() and unregisterByName()
 * read and clear the static BridgeService.instance, so they only see what bindTarget() last
 * stored.
 */
package com.bytedance.sdk.openadsdk.bridge;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTC;
import com.bytedance.sdk.openadsdk.TTM;
import com.bytedance.sdk.openadsdk.api.TTILog;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public class BridgeRegistry {
    public static void register(Object obj) {
        try {
            // Any Throwable raised while registering is logged with the object and the message. It
            // never reaches the caller.
            registerInternal(obj);
        } catch (Throwable error) {
            LogUtils.log(
                    decrypt_string.decrypt(new int[]{30098, 218, 253, 253, 249, 221, 240, 248, 247, 241, 230}),
                    decrypt_string.decrypt(new int[]{18940, 142, 153, 155, 149, 143, 136, 153, 142, 220, 147, 158, 150, 153, 159, 136, 220, 220})
                            + obj + decrypt_string.decrypt(new int[]{35905, 97, 39, 32, 40, 45, 36, 37, 97, 39, 46, 51, 123, 97})
                            + error.getMessage());
        }
    }

    private static void registerInternal(Object obj) {
        // A null object is ignored without the log line written below.
        if (obj == null) {
            return;
        }
        String serviceName = resolveServiceName(obj);
        serviceName.hashCode();
        // Only two annotation names lead anywhere: one installs a logger, the other binds a
        // bridge. Any other name, including the default from resolveServiceName(), does neither
        // but still reaches the log line below.
        if (!serviceName.equals(decrypt_string.decrypt(new int[]{21431, 219, 216, 208}))) {
            if (serviceName.equals(decrypt_string.decrypt(new int[]{42895, 225, 234, 251}))) {
                bindTarget(obj);
            }
        } else {
            logTTILog(obj);
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{58624, 72, 111, 111, 107, 79, 98, 106, 101, 99, 116}),
                decrypt_string.decrypt(new int[]{31213, 159, 136, 138, 132, 158, 153, 136, 159, 205, 130, 143, 135, 136, 142, 153, 205, 205})
                        + obj + decrypt_string.decrypt(new int[]{55011, 195, 144, 150, 128, 128, 134, 144, 144, 134, 135, 157, 195}));
    }

    private static void logTTILog(Object obj) {
        // Objects that do not implement TTILog are ignored even when their name matches.
        if (obj instanceof TTILog) {
            LogAdapter.setLogger((TTILog) obj, true);
        }
    }

    private static void bindTarget(Object obj) {
        // Outside debug mode nothing is bound, and BridgeService.instance keeps whatever value it
        // had.
        if (!LogUtils.isDebug()) {
            return;
        }
        ServiceBridge bridgeService = new BridgeService();
        // Each bind replaces the shared instance globally. The instance is stored before its
        // methods and target are set.
        BridgeService.instance = bridgeService;
        // every method tagged with TTM is callable through the bridge by its code
        for (Method method : obj.getClass().getDeclaredMethods()) {
            // getDeclaredMethods() returns only the methods declared by the object's own class, so
            // inherited methods are never registered.
            TTM annotation = method.getAnnotation(TTM.class);
            if (annotation != null) {
                // Needed so private methods can be invoked later through reflection.
                method.setAccessible(true);
                bridgeService.registerMethod(annotation.value(), method);
            }
        }
        bridgeService.setTarget(obj);
    }

    /**
     * Accepts either a Class or an instance and reads TTC from the class. A null object or a class
     * without TTC gets the fixed default name.
     */
    private static String resolveServiceName(Object obj) {
        String defaultName = decrypt_string.decrypt(new int[]{4722});
        if (obj == null) {
            return defaultName;
        }
        TTC ttc;
        if (obj instanceof Class) {
            ttc = ((Class<?>) obj).getAnnotation(TTC.class);
        } else {
            ttc = obj.getClass().getAnnotation(TTC.class);
        }
        if (ttc == null) {
            return defaultName;
        }
        return ttc.value();
    }

    public static void unregister(Object obj) {
        // Only clears the bridge when the object's annotation name matches the bound name.
        unregisterByName(resolveServiceName(obj));
    }

    public static void unregisterByName(String name) {
        name.hashCode();
        // Any other name has no effect.
        if (name.equals(decrypt_string.decrypt(new int[]{46245, 203, 192, 209}))) {
            BridgeService.instance = null;
        }
    }

    public static ServiceBridge findBridge(String name) {
        name.hashCode();
        // Only this one name maps to a bridge. The result is still null until a debug-mode bind
        // has happened, and again after unregistering.
        if (!name.equals(decrypt_string.decrypt(new int[]{36709, 11, 0, 17}))) {
            return null;
        }
        return BridgeService.instance;
    }
}
