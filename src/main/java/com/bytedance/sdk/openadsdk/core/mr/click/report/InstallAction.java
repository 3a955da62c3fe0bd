package com.bytedance.sdk.openadsdk.core.mr.click.report;

/** The click installs the app through the store; it asks first when the network blocks it. */
public class InstallAction extends BaseClickAction {
    public InstallAction() {
        type = 2;
    }

    @Override
    boolean execute() {
        return isBlocked();
    }
}
