package com.bytedance.sdk.openadsdk.core.bridge2;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * A listener of a plug-in service call: the raw result goes to onRawResult, which by default
 * hands it on wrapped to onEventResult. What the listener returns goes back to the service.
 */
public abstract class AbstractEventListener implements EventListener {

    @Override
    public ValueSet onEvent(int eventType, Result result) {
        return onRawResult(eventType, result);
    }

    protected ValueSet onRawResult(int funType, Result result) {
        return onEventResult(funType, new EventWrapper(result));
    }

    public ValueSet onEventResult(int apiId, EventWrapper event) {
        return null;
    }
}
