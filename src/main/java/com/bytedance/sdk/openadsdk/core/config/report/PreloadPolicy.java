package com.bytedance.sdk.openadsdk.core.config.report;

/**
 * When the SDK's settings allow a listed file to be pre-downloaded, per package: 1 on Wi-Fi only, 2 on any network,
 * 3 to 5 as PreloadManager reads them. The settings give the per-package rules in a section whose name is hidden,
 * so every package has the default, 1.
 */
public class PreloadPolicy {
    public int getPreloadType(String packageName) {
        return 1;
    }

    @Override
    public String toString() {
        return "PreloadPolicy{default 1}";
    }
}
