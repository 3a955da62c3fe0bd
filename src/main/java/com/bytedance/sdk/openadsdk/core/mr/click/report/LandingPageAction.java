package com.bytedance.sdk.openadsdk.core.mr.click.report;

/** The click opens the ad's landing page; nothing needs asking. */
public class LandingPageAction extends BaseClickAction {
    public LandingPageAction() {
        type = 5;
    }

    @Override
    boolean execute() {
        return false;
    }
}
