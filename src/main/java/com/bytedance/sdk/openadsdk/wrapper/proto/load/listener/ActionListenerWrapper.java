package com.bytedance.sdk.openadsdk.wrapper.proto.load.listener;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.xiaomi.ad.mediation.sdk.b;

import com.bytedance.sdk.openadsdk.proxy.model.data.TypeOneRewardHandler;

/**
 * Hands a load listener's callbacks to the host's listener behind the bridge: call 1 an error
 * (code, message), call 2 the loaded reward ad, call 3 the end of the load, call 4 a refreshed one.
 */
public class ActionListenerWrapper {
    private final Bridge bridge;

    public ActionListenerWrapper(Bridge bridge) {
        this.bridge = bridge;
    }

    public void onError(int code, String msg) {
        if (bridge != null) {
            bridge.call(1, b.a().a(0, code).a(1, msg).b(), Void.class);
        }
    }

    public void onPayload(TypeOneRewardHandler payload) {
        if (bridge != null) {
            bridge.call(2, b.a().a(0, payload).b(), Void.class);
        }
    }

    public void onFinish() {
        if (bridge != null) {
            bridge.call(3, b.a().b(), Void.class);
        }
    }

    public void onRefresh(TypeOneRewardHandler payload) {
        if (bridge != null) {
            bridge.call(4, b.a().a(0, payload).b(), Void.class);
        }
    }
}
