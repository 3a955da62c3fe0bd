package com.bytedance.sdk.openadsdk.wrapper.proto.load.listener;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.xiaomi.ad.mediation.sdk.b;

import com.bytedance.sdk.openadsdk.proxy.model.data.StatusInfo;

import java.util.List;

/**
 * Hands a load listener's callbacks to the host's listener behind the bridge: call 1 an error
 * (code, message), call 2 the loaded status ads.
 */
public class StatusListenerWrapper {
    private final Bridge bridge;

    public StatusListenerWrapper(Bridge bridge) {
        this.bridge = bridge;
    }

    public void onError(int code, String msg) {
        if (bridge != null) {
            bridge.call(1, b.a().a(0, code).a(1, msg).b(), Void.class);
        }
    }

    public void onItems(List<StatusInfo> items) {
        if (bridge != null) {
            bridge.call(2, b.a().a(0, items).b(), Void.class);
        }
    }
}
