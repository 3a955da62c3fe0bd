package com.bytedance.sdk.openadsdk.core.bridge2;

import com.bytedance.sdk.openadsdk.core.u.StoreRegistry;

/**
 * Process-wide values shared between the SDK's parts by store name and key, under the name the
 * readable callers use: the event reporter puts the current value, the device-info collector and the
 * settings request read it back. The work is the store registry's (core/u/StoreRegistry): a registered store
 * (bridge2.CacheStore) by its name, else the SDK's key-value store of that name.
 */
public class EventRouter {
    private static final EventRouter INSTANCE = new EventRouter();

    public static EventRouter getInstance() {
        return INSTANCE;
    }

    public void putValue(String group, String key, String value) {
        StoreRegistry.getInstance().putString(group, key, value);
    }

    public String getValue(String group, String key) {
        return StoreRegistry.getInstance().getString(group, key);
    }
}
