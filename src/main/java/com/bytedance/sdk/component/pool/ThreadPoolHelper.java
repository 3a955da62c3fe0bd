/*
 * Creates the SDK's scheduled pools as TrackedScheduledExecutor, a ScheduledThreadPoolExecutor,
 * with the caller's core size and thread factory.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.pool.executor.TrackedScheduledExecutor;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/** Factory for the SDK's own scheduled pools. */
public class ThreadPoolHelper {
    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, ThreadFactory threadFactory) {
        return new TrackedScheduledExecutor(corePoolSize, threadFactory);
    }
}
