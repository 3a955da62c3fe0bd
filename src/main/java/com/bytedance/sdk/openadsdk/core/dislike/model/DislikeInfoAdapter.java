package com.bytedance.sdk.openadsdk.core.dislike.model;

import com.bytedance.sdk.openadsdk.adapi.nativead.model.DislikeInfo;

/** A native ad's dislike config, as the publisher's own dislike UI takes it. */
public class DislikeInfoAdapter implements DislikeInfo {
    private final DislikeConfigParser parser;

    public DislikeInfoAdapter(DislikeConfigParser parser) {
        this.parser = parser;
    }

    public DislikeConfigParser getParser() {
        return parser;
    }
}
