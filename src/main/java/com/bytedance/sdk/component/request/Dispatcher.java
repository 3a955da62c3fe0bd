package com.bytedance.sdk.component.request;

import com.bytedance.sdk.component.pool.TaskExecutor;

import java.util.concurrent.ExecutorService;

/** Where enqueued calls run: the SDK's shared pool. */
public class Dispatcher {
}
