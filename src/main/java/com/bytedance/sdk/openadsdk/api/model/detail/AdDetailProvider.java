package com.bytedance.sdk.openadsdk.api.model.detail;

import java.util.Map;

/**
 * What the publisher can show about the advertised app before a download: its name, version,
 * developer, privacy policy, permissions, description and icon.
 */
public abstract class AdDetailProvider {
    public abstract String getName();

    public abstract String getVersion();

    public abstract String getDeveloper();

    public abstract String getPolicyUrl();

    public abstract Map<String, String> getPermissionMap();

    public abstract String getPermissionUrl();

    public abstract String getDescriptionUrl();

    public abstract String getIconUrl();
}
