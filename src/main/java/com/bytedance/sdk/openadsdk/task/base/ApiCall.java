package com.bytedance.sdk.openadsdk.task.base;

import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;

/**
 * Builds one report when the stats pipeline runs it (EventReporter.report), so what it reads is read
 * then, on the pipeline's thread.
 */
public interface ApiCall {
    ApiResponse call() throws Exception;
}
