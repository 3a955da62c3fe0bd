package com.bytedance.sdk.openadsdk.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.LogUtils;

/**
 * Wraps a host or plug-in bridge so that a call that throws in the other side answers null
 * instead of breaking the SDK's caller.
 */
public class BridgeProxy implements Bridge {
    private final Bridge target;

    public BridgeProxy(Bridge target) {
        this.target = target;
    }

    @Override
    public <T> T call(int code, ValueSet values, Class<T> type) {
        try {
            return target.call(code, values, type);
        } catch (Throwable e) {
            LogUtils.e("BridgeProxy", "call " + code + " failed", e);
            return null;
        }
    }

    @Override
    public ValueSet values() {
        return target.values();
    }
}
