/*
 * Hands out the keys "1", "2" and so on from an atomic counter and stores each listener under its
 * key; notifyGranted or notifyDenied removes the listener and then calls it. Because removal comes
 * before the call, each key fires at most one callback, and an unknown or used key does nothing.
 */
package com.ss.android.downloadlib.analytics;

import com.ss.android.downloadlib.utils.PermissionHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps each pending permission request's listener under a key until TTDelegateActivity answers it.
 */
public class PermissionNotifier {
    private static final Map<String, PermissionHelper.PermissionListener> LISTENERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_KEY = new AtomicLong();

    public static String register(PermissionHelper.PermissionListener listener) {
        String key = String.valueOf(NEXT_KEY.incrementAndGet());
        // A null listener still gets a key, but nothing is stored, so notifications for that key
        // do nothing.
        if (listener != null) {
            LISTENERS.put(key, listener);
        }
        return key;
    }

    public static void notifyGranted(String key) {
        PermissionHelper.PermissionListener listener = LISTENERS.remove(key);
        if (listener != null) {
            listener.onGranted();
        }
    }

    public static void notifyDenied(String key, String permission) {
        PermissionHelper.PermissionListener listener = LISTENERS.remove(key);
        if (listener != null) {
            listener.onDenied(permission);
        }
    }
}
