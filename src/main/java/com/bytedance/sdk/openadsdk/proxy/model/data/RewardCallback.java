package com.bytedance.sdk.openadsdk.proxy.model.data;

/** A reward callback handed to the host. */
public interface RewardCallback {
}
