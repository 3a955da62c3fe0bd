package com.bytedance.sdk.openadsdk.proxy.model.data;

/** An ad load answer handed to the host. */
public interface AdResponse {
}
