package com.bytedance.sdk.openadsdk.api.plugin.model;

/**
 * What the host allows the SDK's security token at init: the token is on, available, allowed,
 * permitted and supported unless the host's subclass answers otherwise.
 */
public class InitConfig {
    public boolean isEnabled() {
        return true;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isAllowed() {
        return true;
    }

    public boolean isPermitted() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }
}
