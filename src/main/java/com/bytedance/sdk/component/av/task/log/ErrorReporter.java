/*
 * Keeps process-wide running totals in a concurrent map keyed by channel name and stat key joined
 * with a slash. record and increment are aliases of report, and get reads a total back.
 */
package com.bytedance.sdk.component.av.task.log;

import com.bytedance.sdk.component.av.model.RequestConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Counters of the event log, by channel name and stat key. */
public final class ErrorReporter {
    private static final Map<String, AtomicLong> COUNTERS = new ConcurrentHashMap<>();

    private ErrorReporter() {
    }

    public static void report(String key, long count, RequestConfig config) {
        if (key == null) {
            return;
        }
        // A null config counts under an empty name, so key "fail" is stored as "/fail".
        String name = config == null ? "" : config.getName();
        AtomicLong counter = COUNTERS.get(name + "/" + key);
        if (counter == null) {
            AtomicLong fresh = new AtomicLong();
            // putIfAbsent keeps a single counter per key when threads race. The count is added as
            // given, so a negative count lowers the total.
            counter = COUNTERS.putIfAbsent(name + "/" + key, fresh);
            if (counter == null) {
                counter = fresh;
            }
        }
        counter.addAndGet(count);
    }

    public static void record(String key, long count, RequestConfig config) {
        report(key, count, config);
    }

    public static void increment(String key, long count, RequestConfig config) {
        report(key, count, config);
    }

    /** The count of a key for a channel; 0 when never reported. */
    public static long get(String key, RequestConfig config) {
        AtomicLong counter = COUNTERS.get((config == null ? "" : config.getName()) + "/" + key);
        return counter == null ? 0 : counter.get();
    }
}
