package com.bytedance.sdk.openadsdk.core.support;

import java.util.HashMap;
import java.util.Map;

/**
 * The named parameters a bridge call carries to a plug-in (download, live, mediation), built in a
 * chain; the builder is itself the map the call hands on. add, put and with are the same step
 * under the names the callers use.
 */
public class ParamBuilder<K, V> extends HashMap<String, Object> {

    public ParamBuilder<K, V> add(String key, Object value) {
        super.put(key, value);
        return this;
    }

    @Override
    public ParamBuilder<K, V> put(String key, Object value) {
        return add(key, value);
    }

    public ParamBuilder<K, V> with(String key, Object value) {
        return add(key, value);
    }

    public ParamBuilder<K, V> withAll(Map<String, ?> values) {
        if (values != null) {
            super.putAll(values);
        }
        return this;
    }

    @Override
    public ParamBuilder<K, V> remove(Object key) {
        super.remove(key);
        return this;
    }
}
