package com.bytedance.sdk.openadsdk.core;

/**
 * The host app's SDK configuration as its init config gives it: the distribution channel, the
 * remote config it carries and the config value reported with device info.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private volatile String channel = SdkConstants.CHANNEL;
    private volatile String remoteConfig;
    private volatile String configValue;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return channel;
    }

    public String getRemoteConfig() {
        return remoteConfig;
    }

    public String getConfigValue() {
        return configValue;
    }

    /** Called by the SDK's start with the host's init config. */
    public void setConfig(String channel, String remoteConfig, String configValue) {
        this.channel = channel == null ? SdkConstants.CHANNEL : channel;
        this.remoteConfig = remoteConfig;
        this.configValue = configValue;
    }
}
