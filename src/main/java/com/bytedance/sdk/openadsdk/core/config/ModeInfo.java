/*
 * Holds an int type and a String value, and each setter returns this same instance so calls can be
 * chained.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * A typed mode value of the ad.
 */
public class ModeInfo {
    private int type;
    /**
     * Until a setter runs, value stays null and type stays 0.
     */
    private String value;

    public int getType() {
        return type;
    }

    public ModeInfo setType(int type) {
        this.type = type;
        return this;
    }

    public String getValue() {
        return value;
    }

    public ModeInfo setValue(String value) {
        this.value = value;
        return this;
    }
}
