package com.bytedance.sdk.openadsdk.core;

import java.util.UUID;

/**
 * The SDK's install id: a random id made on first use and kept in the SDK's settings.
 */
public class IdentityProvider {
    private static final IdentityProvider INSTANCE = new IdentityProvider();
    private static final String KEY_ID = "install_id";

    private volatile String id;

    public static IdentityProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getId() {
        if (id == null) {
            String stored = AppSettings.getInstance().getString(KEY_ID, null);
            if (stored == null || stored.isEmpty()) {
                stored = UUID.randomUUID().toString();
                AppSettings.getInstance().putString(KEY_ID, stored);
            }
            id = stored;
        }
        return id;
    }
}
