package com.bytedance.sdk.openadsdk.core.network;

/**
 * Told when the device's network type changes (NetworkReceiver's types: 0 Wi-Fi, 1 mobile, -1 none).
 */
public interface NetworkChangeListener {
    void onNetworkTypeChanged(int networkType);
}
