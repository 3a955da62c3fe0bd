/*
 * Launches the advertised app by its package name and reports through the callback whether it
 * opened. The name is read from the ad's report item, and a missing ad, item or name fails without
 * trying to launch.
 */
package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;

import java.util.Map;

/** Opens the advertised app, when it is installed. */
@ActionComponent
public class AppOpenMethod implements ActionHandler {
    @InjectParam(key = "context")
    private Context context;

    @InjectParam(key = "material_meta")
    private AdModel materialMeta;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        // Any missing link in the ad-to-package chain leaves the name null.
        ReportItem app = materialMeta == null ? null : materialMeta.getReportItem();
        String packageName = app == null ? null : app.getAppPackage();
        // An empty name short-circuits, so launchPackage is never called; its result alone decides
        // success or failure.
        boolean opened = !TextUtils.isEmpty(packageName) && AppUtils.launchPackage(context, packageName);
        if (opened) {
            callback.onSuccess(dataToPass);
        } else {
            callback.onFailure(dataToPass);
        }
        return opened;
    }
}
