/*
 * Counts the intents passed to trackIntent in a persistent key-value store, updating it on the
 * shared handler thread. It keeps a running total of all intents and a second counter for intents
 * flagged to stay out of the recents list. When that second counter reaches ten, the total is sent
 * through the event reporter and both counters go back to zero. getStore opens the store once and
 * reuses it for every read and write.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.content.Intent;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AppLaunchTracker {

    /**
     * Volatile with the double-checked lock in getInstance, so only one instance is created even
     * when several threads call it at the same time.
     */
    private static volatile AppLaunchTracker instance;

    public static AppLaunchTracker getInstance() {
        if (instance == null) {
            synchronized (AppLaunchTracker.class) {
                if (instance == null) {
                    instance = new AppLaunchTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Opened lazily by getStore, which is only called from the posted runnable, so every access
     * runs on the handler's thread.
     */
    private KeyValueStore store;


    public void trackIntent(Intent intent) {
        // The flag is read before posting, so the runnable only captures a boolean.
        final boolean excludeFromRecents = (intent.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) == Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;

        // Runnables posted to one Handler run one after another, so the read-increment-write of
        // the counters from two calls never interleaves.
        ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                KeyValueStore store = getStore();
                String key = decrypt_string.decrypt(new int[]{54408, 233, 228, 228, 215, 233, 235, 252, 225, 254, 225, 252, 241, 215, 235, 231, 253, 230, 252});
                // A missing key reads as 0, so the first tracked intent stores 1.
                int count = store.getInt(key, 0);
                count++;

                // Only flagged intents advance the second counter; every other intent only raises
                // the total.
                if (excludeFromRecents) {
                    KeyValueStore s2 = getStore();
                    String excludeKey = decrypt_string.decrypt(new int[]{968, 160, 161, 172, 173, 151, 169, 171, 188, 161, 190, 161, 188, 177, 151, 171, 167, 189, 166, 188});
                    int excludeCount = s2.getInt(excludeKey, 0);
                    excludeCount++;
                    // Report and reset both counters once the threshold is reached
                    if (excludeCount >= 10) {
                        // If the total was 24 and the flagged counter 9, this intent makes them 25
                        // and 10, so 25 is reported and both are stored as 0.
                        reportCount(count);
                        count = 0;
                        excludeCount = 0;
                    }
                    getStore().putInt(excludeKey, excludeCount);
                }

                // Written on every path, so a total reset to zero is persisted as well.
                getStore().putInt(key, count);
            }
        });

    }

    private KeyValueStore getStore() {
        if (store == null) {
            String id = decrypt_string.decrypt(new int[]{38442, 66, 67, 78, 79, 117, 88, 79, 73, 79, 68, 94, 117, 75, 73, 94, 67, 92, 67, 94, 83, 117, 88, 79, 73, 69, 88, 78, 79, 88});
            store = CacheFactory.getStore(id);
        }
        return store;
    }


    /**
     * Wraps the count in a JSON payload that is built only when the reporter invokes call(). Any
     * exception while creating or submitting the call is swallowed, so reporting never throws back
     * into the handler runnable.
     */
    private void reportCount(final int count) {
        try {
            ApiCall call = new ApiCall() {
                @Override
                public ApiResponse call() throws Exception {
                    JSONObject data = new JSONObject();
                    data.put(decrypt_string.decrypt(new int[]{18162, 147, 145}), count);
                    return ReportBuilder.create()
                            .setType(decrypt_string.decrypt(new int[]{36701, 53, 52, 57, 56, 2, 60, 62, 41, 52, 43, 52, 41, 36, 2, 47, 56, 62, 50, 47, 57}))
                            .setPosition(data.toString());
                }
            };
            String id = decrypt_string.decrypt(new int[]{14129, 89, 88, 85, 84, 110, 80, 82, 69, 88, 71, 88, 69, 72, 110, 67, 84, 82, 94, 67, 85});
            EventReporter.getInstance().report(call, id);
        } catch (Throwable ignored) {
        }
    }
}
