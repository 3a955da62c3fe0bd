package com.bytedance.sdk.openadsdk.api.config.location;

/** A location the host app gives the SDK in place of the system's (latitude, longitude in degrees). */
public class AdLocation {
    private final double latitude;
    private final double longitude;

    public AdLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
