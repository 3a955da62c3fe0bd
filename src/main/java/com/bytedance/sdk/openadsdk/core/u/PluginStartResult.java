package com.bytedance.sdk.openadsdk.core.u;

import com.bykv.vk.openvk.api.proto.Result;

/** The security plug-in's answer to its start (event 6): whether it started, and why not. */
public class PluginStartResult {
    private final Result result;

    public PluginStartResult(Result result, int eventType) {
        this.result = result;
    }

    /** Whether the start succeeded. */
    public boolean isSuccess() {
        return result != null && result.isSuccess();
    }

    /** The failure's message; null when there is none. */
    public Object getMessage() {
        return result == null ? null : result.message();
    }
}
