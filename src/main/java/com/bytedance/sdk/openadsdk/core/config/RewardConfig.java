package com.bytedance.sdk.openadsdk.core.config;

/**
 * The reward an ad's price dialog shows: its value as the server sends it.
 */
public class RewardConfig {
    private final String value;

    public RewardConfig(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
