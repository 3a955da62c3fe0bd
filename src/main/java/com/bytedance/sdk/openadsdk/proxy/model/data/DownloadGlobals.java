package com.bytedance.sdk.openadsdk.proxy.model.data;

/** A loaded download ad handed to the host. */
public interface DownloadGlobals {
}
