package com.bytedance.sdk.openadsdk.api;

/**
 * The host app's logger, handed to the SDK through its bridge registry: the SDK gives it the
 * records it keeps (crash records).
 */
public interface TTILog {
    void log(String record);
}
