package com.bytedance.sdk.openadsdk.wrapper.proto.load.listener;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.xiaomi.ad.mediation.sdk.b;

import com.bytedance.sdk.openadsdk.proxy.model.data.PlayableAdType;

import com.bytedance.sdk.openadsdk.api.open.ad.ComponentAd;
import com.bytedance.sdk.openadsdk.listener.ad.load.component.ComponentAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a load listener's callbacks to the host's listener behind the bridge: call 1 an error
 * (code, message), call 2 the loaded playable ads. It is the component loader's listener (the loaded component ads).
 */
public class EventListenerWrapper implements ComponentAdListener {
    private final Bridge bridge;

    public EventListenerWrapper(Bridge bridge) {
        this.bridge = bridge;
    }

    public void onError(int code, String msg) {
        if (bridge != null) {
            bridge.call(1, b.a().a(0, code).a(1, msg).b(), Void.class);
        }
    }

    @Override
    public void onLoaded(List<ComponentAd> ads) {
        onItems(ads == null ? null : new ArrayList<PlayableAdType>(ads));
    }

    public void onItems(List<PlayableAdType> items) {
        if (bridge != null) {
            bridge.call(2, b.a().a(0, items).b(), Void.class);
        }
    }
}
