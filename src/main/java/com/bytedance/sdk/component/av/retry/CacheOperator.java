/*
 * Keeps one TaskSender per channel name in a process-wide map, built on first request as a
 * RetryDispatcher over that config's SqliteTaskStore.
 */
package com.bytedance.sdk.component.av.retry;

import com.bytedance.sdk.component.av.model.RequestConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One tracking-URL sender per channel, each keeping its URLs in SQLite. */
public final class CacheOperator {
    private static final Map<String, TaskSender> SENDERS = new ConcurrentHashMap<>();

    private CacheOperator() {
    }

    public static TaskSender forConfig(RequestConfig config) {
        TaskSender sender = SENDERS.get(config.getName());
        if (sender == null) {
            TaskSender fresh = new RetryDispatcher(new SqliteTaskStore(config), config);
            // When two threads race here, putIfAbsent keeps the first stored sender and both
            // callers return that one.
            sender = SENDERS.putIfAbsent(config.getName(), fresh);
            if (sender == null) {
                sender = fresh;
            }
        }
        return sender;
    }
}
