package com.bytedance.sdk.openadsdk.ats;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the implementation of an SDK service interface that the build registered for it (a
 * java.util.ServiceLoader entry); null when none is registered. get and p are the same look-up
 * under the names other callers use.
 */
public class AutoService {
    public static <T> T getService(Class<T> type) {
        try {
            Iterator<T> services = ServiceLoader.load(type, AutoService.class.getClassLoader()).iterator();
            return services.hasNext() ? services.next() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }

    public static <T> T p(Class<T> type) {
        return getService(type);
    }
}
