package com.bytedance.sdk.component.utils;

import java.lang.reflect.Method;

/** Looks up methods of classes that may not be present. */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** The named method of the named class, made accessible; null when either is missing. */
    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
