package com.bytedance.sdk.openadsdk.core.support;

import java.util.HashMap;
import java.util.Map;

/**
 * The named parameters a bridge call carries to a plug-in (download, live, mediation), built in a
 * chain. add, put and with are the same step under the names the callers use.
 */
public class ParamBuilder<K, V> {
    private final Map<K, V> params = new HashMap<>();

    public ParamBuilder<K, V> add(K key, V value) {
        params.put(key, value);
        return this;
    }

    public ParamBuilder<K, V> put(K key, V value) {
        return add(key, value);
    }

    public ParamBuilder<K, V> with(K key, V value) {
        return add(key, value);
    }

    public ParamBuilder<K, V> withAll(Map<? extends K, ? extends V> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public ParamBuilder<K, V> remove(K key) {
        params.remove(key);
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
