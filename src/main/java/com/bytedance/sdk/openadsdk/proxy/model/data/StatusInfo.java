package com.bytedance.sdk.openadsdk.proxy.model.data;

/** A loaded status ad handed to the host. */
public interface StatusInfo {
}
