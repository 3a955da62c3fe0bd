package com.bytedance.sdk.openadsdk.core.config;

/**
 * Which parts of an ad view take a click. Every area is clickable until the ad's settings say
 * otherwise.
 */
public class ClickAreaConfig {
    public boolean topArea = true;
    public boolean bottomArea = true;
    public boolean leftArea = true;
    public boolean rightArea = true;
    public boolean buttonArea = true;
    public boolean videoArea = true;
}
