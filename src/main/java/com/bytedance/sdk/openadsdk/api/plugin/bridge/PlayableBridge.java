package com.bytedance.sdk.openadsdk.api.plugin.bridge;

import java.util.Map;

/**
 * The bridge of a playable or live page that the host puts under a key (JsonParser) for the SDK
 * to call with a code and its parameters.
 */
public interface PlayableBridge {
    void invoke(int code, Map<String, Object> params);

    default void callPlayable(int code, Map<String, Object> params) {
        invoke(code, params);
    }
}
