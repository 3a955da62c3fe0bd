package com.bytedance.sdk.openadsdk.api.init.privacy;

/**
 * What the host app lets the SDK read about the device, handed in at init. Each answer is the SDK's
 * default (allowed, MAC address not kept) unless the host's subclass answers otherwise.
 */
public class PrivacyConfig {
    public boolean isAppInfoAllowed() {
        return true;
    }

    public boolean isHardwareInfoAllowed() {
        return true;
    }

    public boolean isWifiAllowed() {
        return true;
    }

    public boolean isCellInfoAllowed() {
        return true;
    }

    public boolean isPhoneStateAllowed() {
        return true;
    }

    public boolean isPackageQueryAllowed() {
        return true;
    }

    public boolean isRetainMac() {
        return false;
    }

    /** The user agent the host has the SDK use; null when it gives none. */
    public String getUserAgent() {
        return null;
    }
}
