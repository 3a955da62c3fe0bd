/*
 * Holds one end-card type code, and setType returns this so it can chain.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The end card's type.
 */
public class EndCardConfig {
    private int type;

    public int getType() {
        return type;
    }

    public EndCardConfig setType(int type) {
        this.type = type;
        return this;
    }
}
