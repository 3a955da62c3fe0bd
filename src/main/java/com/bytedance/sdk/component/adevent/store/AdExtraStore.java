/*
 * Keeps one map of named extra values per ad key in a single shared instance; values are added one
 * at a time and read back as a copy.
 */
package com.bytedance.sdk.component.adevent.store;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Extras that travel with an ad's download events, kept per ad key. */
public final class AdExtraStore {
    private static final AdExtraStore INSTANCE = new AdExtraStore();
    private final Map<String, Map<String, Object>> extras = new ConcurrentHashMap<>();

    public static AdExtraStore getInstance() {
        return INSTANCE;
    }

    public void putExtra(String adKey, String name, Object value) {
        // Null arguments are dropped silently, as ConcurrentHashMap would reject them.
        if (adKey == null || name == null || value == null) {
            return;
        }
        Map<String, Object> values = extras.get(adKey);
        if (values == null) {
            // Checked again under the lock so that two threads adding a key's first extra share
            // one map and neither value is lost.
            synchronized (extras) {
                values = extras.get(adKey);
                if (values == null) {
                    values = new ConcurrentHashMap<>();
                    extras.put(adKey, values);
                }
            }
        }
        // A repeated name replaces the earlier value.
        values.put(name, value);
    }

    /** A copy of the ad's extras; empty when it has none. */
    public Map<String, Object> getExtras(String adKey) {
        Map<String, Object> values = adKey == null ? null : extras.get(adKey);
        // A fresh copy on each call, so changes by the caller never reach the store.
        return values == null ? new HashMap<String, Object>() : new HashMap<>(values);
    }
}
