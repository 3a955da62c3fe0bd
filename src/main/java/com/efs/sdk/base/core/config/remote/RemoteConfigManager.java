package com.efs.sdk.base.core.config.remote;

import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The log server's config: its version (moved forward by upload answers), the limit overrides and the
 * upload address (the setting given at start).
 */
public final class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    public final RemoteConfig currentConfig = new RemoteConfig();
    private final Map<String, String> configMap = new ConcurrentHashMap<>();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public String getUploadUrl(boolean https) {
        return ControllerCenter.getGlobalEnvStruct().getUploadUrl();
    }

    public void updateConfig(int version) {
        currentConfig.mConfigVersion = version;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public static final class RemoteConfig {
        public volatile int mConfigVersion = 0;
    }
}
