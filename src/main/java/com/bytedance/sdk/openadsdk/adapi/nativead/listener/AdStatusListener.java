package com.bytedance.sdk.openadsdk.adapi.nativead.listener;

/** The publisher's listener of a native ad's status, kept for the ad's download to find. */
public interface AdStatusListener {
}
