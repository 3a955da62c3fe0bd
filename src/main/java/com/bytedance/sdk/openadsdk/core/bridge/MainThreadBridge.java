package com.bytedance.sdk.openadsdk.core.bridge;

/**
 * A plug-in listener that re-posts its callbacks on the main thread; it tells when it was made, which
 * ComponentLoader records as the load session's time.
 */
public interface MainThreadBridge {
    long getCreatedAt();
}
