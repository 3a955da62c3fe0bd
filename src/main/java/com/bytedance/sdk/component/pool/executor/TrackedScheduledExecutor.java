package com.bytedance.sdk.component.pool.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * A ScheduledThreadPoolExecutor for the SDK's delayed and periodic work, with the thread factory
 * its caller names.
 */
public class TrackedScheduledExecutor extends ScheduledThreadPoolExecutor {

    public TrackedScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }
}
