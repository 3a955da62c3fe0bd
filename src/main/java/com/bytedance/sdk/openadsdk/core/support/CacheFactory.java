package com.bytedance.sdk.openadsdk.core.support;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.storage.kv.prefs.PrefsStore;
import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * Hands out the SDK's named key-value stores (one preferences file per name).
 */
public class CacheFactory {
    private static final String DEFAULT_NAME = "ad_sdk_store";

    /** The store of that name, or null before the SDK has a context. */
    public static KeyValueStore getStore(String name) {
        if (AppContext.getContext() == null) {
            return null;
        }
        return PrefsStore.getInstance(name == null || name.isEmpty() ? DEFAULT_NAME : name, AppContext.getContext());
    }

    /**
     * The store of that name for callers that share it across processes; the store is a preferences
     * file either way, so the flag does not change which store is returned.
     */
    public static KeyValueStore getStore(String name, boolean multiProcess) {
        return getStore(name);
    }

    /** Same as getStore; a null name gives the SDK's default store. */
    public static KeyValueStore get(String name) {
        return getStore(name);
    }
}
