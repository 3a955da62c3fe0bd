package com.bytedance.sdk.openadsdk.core.executor;

import com.bytedance.sdk.component.pool.ThreadPoolConfig;

import java.util.concurrent.ThreadPoolExecutor;

/** The SDK's executor: the component pools' priority pool, which the SDK's named tasks run on. */
public final class ExecutorHolder {
    public static final ThreadPoolExecutor EXECUTOR = ThreadPoolConfig.INSTANCE.getPriorityExecutor();

    private ExecutorHolder() {
    }
}
