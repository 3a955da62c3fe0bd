package com.bytedance.sdk.component.adexpress.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.shouldReport;

/** Receives the report of a click on an item of a tracked ad view. */
public interface ActivityLifecycleListener {
    void report(View view, int index, shouldReport report);
}
