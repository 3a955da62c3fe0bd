package com.bytedance.sdk.openadsdk.core.u;

import com.bytedance.sdk.openadsdk.core.support.dj;
import com.bytedance.sdk.openadsdk.core.strategy2.p;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

// Key/value stores by name; names without a registered store fall back to dj.
public class p_2 {
    /**
     * volatile makes the double-checked lock in p() publish a fully constructed instance to other
     * threads.
     */
    private static volatile p_2 p_4;
    private Map<String, yp_2> yp;

    private p_2() {
        yp = new HashMap<>();
        // Stores are keyed by each handler's own name. A later handler with the same name replaces
        // an earlier one.
        p(p.e());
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

    private void p(yp_2 handler) {
        yp.put(handler.p(), handler);
    }

    /**
     * Registered names delegate to their store. Any other name reads from dj with a fixed default
     * for missing keys.
     */
    public String p(String handlerName, String key) {
        if (yp.containsKey(handlerName)) {
            return yp.get(handlerName).p(key);
        } else {
            return dj.p(handlerName).yp(key, decrypt_string.decrypt(new int[]{60833}));
        }
    }

    public void p(String handlerName, String key, String value) {
        if (yp.containsKey(handlerName)) {
            yp.get(handlerName).p(key, value);
        } else {
            dj.p(handlerName).p(key, value);
        }
    }
}
