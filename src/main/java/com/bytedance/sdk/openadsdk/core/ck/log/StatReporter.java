package com.bytedance.sdk.openadsdk.core.ck.log;

/** Where the tracking logger's counts go; the logger only holds it. */
public interface StatReporter {
}
