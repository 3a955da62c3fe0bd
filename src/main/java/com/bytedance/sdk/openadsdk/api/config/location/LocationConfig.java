package com.bytedance.sdk.openadsdk.api.config.location;

/**
 * What the host app lets the SDK know of the device's location, handed in at init: whether the SDK
 * may ask the system for it (the default), and otherwise the location the host gives (none by
 * default). A host answers otherwise through its subclass.
 */
public class LocationConfig {
    public boolean useSystemLocation() {
        return true;
    }

    /** The host's location, read when the system's is not to be used; null when it gives none. */
    public AdLocation getLocation() {
        return null;
    }
}
