package com.bytedance.sdk.openadsdk.proxy.model.data;

/** A loaded reward ad handed to the host. */
public interface TypeOneRewardHandler {
}
