package com.bytedance.sdk.openadsdk.core.bridge.action;

import com.bytedance.sdk.openadsdk.core.mr.click.report.ClickEventHandler;

/** An express ad's view that drives its own download controller. */
public interface ExpressAdLoader {
    BaseAdHandler getDownloadConfig();

    ClickEventHandler getStatusController();

    ClickEventHandler getHandler();
}
