package com.bytedance.sdk.openadsdk.core.bridge2;

import com.bykv.vk.openvk.api.proto.Result;

/** The result a plug-in service answered a call with. */
public class EventWrapper {
    private final Result result;

    /** The result of a call event of that type (the security plug-in's listeners hand it on). */
    public EventWrapper(Result result, int eventType) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
