package com.bytedance.sdk.openadsdk.core.config;

/**
 * Where the ad's location label is placed.
 */
public class LocationInfo {
    private int location;

    public int getLocation() {
        return location;
    }

    public LocationInfo setLocation(int location) {
        this.location = location;
        return this;
    }
}
