package com.bytedance.sdk.openadsdk.core.bridge;

import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/** Runs the work of an ad click that talks to the host off the calling thread. */
public final class ClickTaskRunner {
    private ClickTaskRunner() {
    }

    public static void execute(Runnable task, AdModel adModel) {
        if (task != null) {
            TaskExecutor.execute(task);
        }
    }
}
