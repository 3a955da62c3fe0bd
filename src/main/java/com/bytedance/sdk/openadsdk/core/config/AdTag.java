package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad's tag section: the tag text the ad JSON carries.
 */
public class AdTag {
    private String info;

    public String getInfo() {
        return info;
    }

    public AdTag setInfo(String info) {
        this.info = info;
        return this;
    }
}
