package com.bytedance.sdk.component.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.component.pool.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * Where a bridge's domain rules live: the size of the match cache (getDefaults), the editor the
 * rules are saved through (getAllowList, over SharedPreferences) and the worker (getDenyList).
 */
public class Storage {

    private final StorageEditor editor;

    Storage(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("bridge_domain_rules", Context.MODE_PRIVATE);
        editor = new StorageEditor() {
            @Override
            public void put(String key, String value) {
                prefs.edit().putString(key, value).apply();
            }

            @Override
            public void put(String key, DefaultValue value) {
                if (!prefs.contains(key)) {
                    prefs.edit().putString(key, "").apply();
                }
            }
        };
    }

    /** Non-positive: DomainRules uses its own cache size. */
    int getDefaults() {
        return 0;
    }

    StorageEditor getAllowList() {
        return editor;
    }

    Executor getDenyList() {
        return TaskExecutor.getExecutor();
    }

    public interface StorageEditor {

        void put(String key, String value);

        /** Stores an empty entry unless one is saved already. */
        void put(String key, DefaultValue value);

        interface DefaultValue {
        }
    }

    /** Told when the rules of a bridge change. */
    public interface UpdateListener {
    }
}
