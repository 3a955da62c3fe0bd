package com.bytedance.sdk.component.av.impl.task;

import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;

/**
 * A control entry in the event queue: it asks the dispatch thread to process in a given state
 * instead of carrying an event.
 */
public class RetryTask extends ResourceInfo {
    private int state;
    private String reason;

    public RetryTask() {
        super(null, (org.json.JSONObject) null);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
