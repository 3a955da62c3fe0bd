package com.bytedance.sdk.openadsdk.core.mr.click.report;

/** The click takes the alternate download route; it asks first when the network blocks it. */
public class AlternateAction extends BaseClickAction {
    public AlternateAction() {
        type = 4;
    }

    @Override
    boolean execute() {
        return isBlocked();
    }
}
