package com.bytedance.sdk.openadsdk.core.config.report;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When the SDK's settings allow a listed file to be pre-downloaded, per package: 1 on Wi-Fi only (the default),
 * 2 on any network, 3 to 5 as PreloadManager reads them.
 */
public class PreloadPolicy {
    private final Map<String, Integer> types = new ConcurrentHashMap<>();

    public int getPreloadType(String packageName) {
        Integer type = packageName == null ? null : types.get(packageName);
        return type == null ? 1 : type;
    }

    public void setPreloadType(String packageName, int type) {
        types.put(packageName, type);
    }

    @Override
    public String toString() {
        return "PreloadPolicy" + types;
    }
}
