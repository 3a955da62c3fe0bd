package com.bytedance.sdk.openadsdk.tools;

import com.bytedance.sdk.component.ExternalLogger;
import com.bytedance.sdk.openadsdk.api.TTILog;

/**
 * Holds the SDK's crash-record logger: set when the host hands in its logger, null until then (and
 * while the host's logger is switched off).
 */
public class LogAdapter {
    public static final LogAdapter INSTANCE = new LogAdapter();

    public static volatile ExternalLogger logger;

    public static void setLogger(TTILog host, boolean enabled) {
        logger = enabled && host != null ? new ExternalLogger(host) : null;
    }
}
