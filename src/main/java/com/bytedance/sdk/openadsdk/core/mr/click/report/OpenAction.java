package com.bytedance.sdk.openadsdk.core.mr.click.report;

/** The click opens the installed app; nothing needs asking. */
public class OpenAction extends BaseClickAction {
    public OpenAction() {
        type = 3;
    }

    @Override
    boolean execute() {
        return false;
    }
}
