package com.bytedance.sdk.openadsdk.core.support;

import android.os.SystemClock;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.AppSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * How long each of the app's activities stays resumed: durations add up in memory per activity
 * class and flush writes the totals to the SDK's store.
 */
public class ActivityRecorder {
    private static final ActivityRecorder INSTANCE = new ActivityRecorder();

    private final Map<String, Long> resumedAt = new HashMap<>();
    private final Map<String, Long> totals = new HashMap<>();

    public static ActivityRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void onResume(String activity) {
        resumedAt.put(activity, SystemClock.elapsedRealtime());
    }

    public synchronized void onPause(String activity) {
        Long start = resumedAt.remove(activity);
        if (start != null) {
            Long total = totals.get(activity);
            totals.put(activity, (total == null ? 0 : total) + SystemClock.elapsedRealtime() - start);
        }
    }

    /** Adds the recorded totals to the stored ones and starts counting afresh. */
    public synchronized void flush() {
        KeyValueStore store = AppSettings.getStore();
        if (store == null) {
            return;
        }
        for (Map.Entry<String, Long> entry : totals.entrySet()) {
            store.putLong(entry.getKey(), store.getLong(entry.getKey(), 0) + entry.getValue());
        }
        totals.clear();
    }
}
