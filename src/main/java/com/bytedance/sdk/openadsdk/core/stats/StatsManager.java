package com.bytedance.sdk.openadsdk.core.stats;

import com.bytedance.sdk.component.eventlog.core.LogUploader;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;

import org.json.JSONObject;

/**
 * The SDK's stats pipeline: each submitted call builds its report on a pool thread, and the report
 * goes out through the event log's upload.
 */
public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public void submit(final ApiCall call, String name) {
        if (call == null) {
            return;
        }
        TaskExecutor.getExecutor().execute(new NamedRunnable(name) {
            @Override
            public void run() {
                send(call);
            }
        });
    }

    /**
     * Builds the report and uploads it; a call that throws or builds nothing sends nothing.
     */
    JSONObject send(ApiCall call) {
        try {
            ApiResponse response = call.call();
            JSONObject json = response != null ? response.toJson() : null;
            if (json != null) {
                LogUploader.getInstance().upload(json);
            }
            return json;
        } catch (Throwable e) {
            LogUtils.e("StatsManager", e.getMessage());
            return null;
        }
    }
}
