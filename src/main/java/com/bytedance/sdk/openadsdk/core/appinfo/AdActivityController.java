package com.bytedance.sdk.openadsdk.core.appinfo;

/** An ad page that hears when its ad's controller acts for it. */
public interface AdActivityController {
    void notifyAction(int action);
}
