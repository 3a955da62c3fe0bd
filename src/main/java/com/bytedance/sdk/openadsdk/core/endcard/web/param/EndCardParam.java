package com.bytedance.sdk.openadsdk.core.endcard.web.param;

/** The parameters an end card is shown with, and the one it answers its page through. */
public class EndCardParam {
    private EndCardParam callback;

    public void setCallback(EndCardParam callback) {
        this.callback = callback;
    }

    public EndCardParam getCallback() {
        return callback;
    }
}
