package com.bytedance.sdk.openadsdk.core.bridge2;

/**
 * The ad service a plug-in registers (AutoService): whether it is on.
 */
public interface AdService {
    boolean isEnabled();
}
