package com.bytedance.sdk.openadsdk.core.u;

import com.bytedance.sdk.openadsdk.core.bridge2.CacheStore;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfoManager;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

// Key/value stores by name; names without a registered store fall back to the SDK's store of that name.
public class p_2 {
    /**
     * volatile makes the double-checked lock in p() publish a fully constructed instance to other
     * threads.
     */
    private static volatile p_2 p_4;
    private Map<String, CacheStore> yp;

    private p_2() {
        yp = new HashMap<>();
        // Stores are keyed by each handler's own name. A later handler with the same name replaces
        // an earlier one.
        p(DeviceInfoManager.getInstance());
        p(com.bytedance.sdk.openadsdk.core.u.p.p.yp());
        p(com.bytedance.sdk.openadsdk.core.u.ut.p.e());
        p(com.bytedance.sdk.openadsdk.core.u.b.p.yp());
    }

    public static p_2 p() {
        if (p_4 == null) {
            synchronized (p_2.class) {
                if (p_4 == null) {
                    p_4 = new p_2();
                }
            }
        }
        return p_4;
    }

    private void p(CacheStore handler) {
        yp.put(handler.getCacheName(), handler);
    }

    /**
     * Registered names delegate to their store. Any other name reads from the SDK's store with a fixed default
     * for missing keys.
     */
    public String p(String handlerName, String key) {
        if (yp.containsKey(handlerName)) {
            return yp.get(handlerName).getCacheString(key);
        } else {
            return CacheFactory.getStore(handlerName).getString(key, decrypt_string.decrypt(new int[]{60833}));
        }
    }

    public void p(String handlerName, String key, String value) {
        if (yp.containsKey(handlerName)) {
            yp.get(handlerName).putCacheString(key, value);
        } else {
            CacheFactory.getStore(handlerName).putString(key, value);
        }
    }
}
