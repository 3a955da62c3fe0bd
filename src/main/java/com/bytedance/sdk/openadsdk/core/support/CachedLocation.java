package com.bytedance.sdk.openadsdk.core.support;

/** A location fix the SDK keeps (latitude and longitude in degrees, the fix time in ms). */
public class CachedLocation {
    public final float latitude;
    public final float longitude;
    public final long timestamp;

    public CachedLocation(float latitude, float longitude, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude + "@" + timestamp;
    }
}
