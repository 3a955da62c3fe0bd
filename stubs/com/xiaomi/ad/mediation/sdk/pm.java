package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the security SDK's entry (outside code): init keeps the config by its key, and each
 * key gets one client. No device token is issued here, so the config's listener is not called.
 */
public class pm {
    private static final Map<String, pn> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, pp> CLIENTS = new ConcurrentHashMap<>();

    public static void a(Context context, pn config) {
        if (config != null) {
            CONFIGS.put(config.key, config);
        }
    }

    /** Starts the SDK for the key; a client is available for it from then on. */
    public static void b(String key) {
        if (key != null && CONFIGS.containsKey(key) && !CLIENTS.containsKey(key)) {
            CLIENTS.put(key, new pp());
        }
    }

    public static pp a(String key) {
        return key == null ? null : CLIENTS.get(key);
    }
}
