package com.bytedance.sdk.openadsdk.proxy.model.data;

/** A loaded playable ad handed to the host. */
public interface PlayableAdType {
}
