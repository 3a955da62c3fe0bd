package com.bytedance.sdk.openadsdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tags the SDK attaches to a crash record (which of its parts the crashing stack came from).
 */
public class CrashInfo {
    private static final CrashInfo INSTANCE = new CrashInfo();

    private final Map<String, String> extras = new ConcurrentHashMap<>();

    public static CrashInfo getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
