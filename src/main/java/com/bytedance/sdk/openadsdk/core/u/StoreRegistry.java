package com.bytedance.sdk.openadsdk.core.u;

import com.bytedance.sdk.openadsdk.core.bridge2.CacheStore;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfoManager;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

// Key/value stores by name; names without a registered store fall back to the SDK's store of that name.
public class StoreRegistry {
    /**
     * volatile makes the double-checked lock in getInstance() publish a fully constructed instance to other
     * threads.
     */
    private static volatile StoreRegistry instance;
    private Map<String, CacheStore> stores;

    private StoreRegistry() {
        stores = new HashMap<>();
        // Stores are keyed by each handler's own name. A later handler with the same name replaces
        // an earlier one.
        register(DeviceInfoManager.getInstance());
        register(com.bytedance.sdk.openadsdk.core.u.p.p.yp());
        register(com.bytedance.sdk.openadsdk.core.u.ut.p.e());
        register(com.bytedance.sdk.openadsdk.core.u.b.p.yp());
    }

    public static StoreRegistry getInstance() {
        if (instance == null) {
            synchronized (StoreRegistry.class) {
                if (instance == null) {
                    instance = new StoreRegistry();
                }
            }
        }
        return instance;
    }

    private void register(CacheStore handler) {
        stores.put(handler.getCacheName(), handler);
    }

    /**
     * Registered names delegate to their store. Any other name reads from the SDK's store with a fixed default
     * for missing keys.
     */
    public String getString(String handlerName, String key) {
        if (stores.containsKey(handlerName)) {
            return stores.get(handlerName).getCacheString(key);
        } else {
            return CacheFactory.getStore(handlerName).getString(key, decrypt_string.decrypt(new int[]{60833}));
        }
    }

    public void putString(String handlerName, String key, String value) {
        if (stores.containsKey(handlerName)) {
            stores.get(handlerName).putCacheString(key, value);
        } else {
            CacheFactory.getStore(handlerName).putString(key, value);
        }
    }
}
