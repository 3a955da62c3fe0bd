package com.bytedance.sdk.openadsdk.core.bridge2;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.u.av;

/**
 * The plug-in listener base core/u/av under the names its readable callers use: a raw result (event 9)
 * goes to onRawResult, a wrapped one (event 8) to onEventResult; av answers the host's queries.
 */
public abstract class AbstractEventListener extends av {

    @Override
    protected ValueSet p(int eventType, Result result) {
        return onRawResult(eventType, result);
    }

    @Override
    protected ValueSet p(int eventType, EventWrapper event) {
        return onEventResult(eventType, event);
    }

    protected ValueSet onRawResult(int funType, Result result) {
        return null;
    }

    public ValueSet onEventResult(int apiId, EventWrapper event) {
        return null;
    }
}
