package com.bytedance.sdk.openadsdk.core.bridge2;

import com.bykv.vk.openvk.api.proto.Result;

/** The result a plug-in service answered a call with. */
public class EventWrapper {
    private final Result result;

    public EventWrapper(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
