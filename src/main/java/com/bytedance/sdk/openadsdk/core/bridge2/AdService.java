package com.bytedance.sdk.openadsdk.core.bridge2;

import com.bykv.vk.openvk.api.proto.EventListener;

/**
 * The ad service a plug-in registers (AutoService): whether it is on, and the requests it answers
 * through a listener.
 */
public interface AdService {
    boolean isEnabled();

    /** Asks the service for the data under the key; the listener hears the answer. */
    void request(String key, EventListener listener);
}
