package com.bytedance.sdk.openadsdk.core.u.p;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.bridge2.CacheStore;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;

/**
 * One of the security plug-in's stores that the store registry (core/u/StoreRegistry) serves. Its own name is a
 * hidden string the tree does not hold, so it is kept under its package's name, and only a request
 * that names that reaches it; the plug-in's other requests go to the registry's stores by name.
 */
public class p implements CacheStore {
    private static final p INSTANCE = new p("security_p");
    private final String name;

    protected p(String name) {
        this.name = name;
    }

    public static p yp() {
        return INSTANCE;
    }

    @Override
    public String getCacheName() {
        return name;
    }

    @Override
    public String getCacheString(String key) {
        KeyValueStore store = CacheFactory.getStore(getCacheName());
        return store == null ? null : store.getString(key, null);
    }

    @Override
    public void putCacheString(String key, String value) {
        KeyValueStore store = CacheFactory.getStore(getCacheName());
        if (store != null) {
            store.putString(key, value);
        }
    }
}
