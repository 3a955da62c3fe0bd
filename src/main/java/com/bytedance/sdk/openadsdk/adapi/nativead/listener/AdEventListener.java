package com.bytedance.sdk.openadsdk.adapi.nativead.listener;

/** The publisher's listener of a native ad's events, which the ad's event reporter serves. */
public interface AdEventListener {
}
