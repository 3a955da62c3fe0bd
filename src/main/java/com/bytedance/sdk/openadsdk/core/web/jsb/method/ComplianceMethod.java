/*
 * Keeps AppDetailMethod's checks and callbacks and swaps only the page it opens; this launcher
 * takes the ad before the context.
 */
package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import android.content.Context;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;

/** Shows the advertised app's privacy page before its download. */
@ActionComponent
public class ComplianceMethod extends AppDetailMethod {
    @Override
    protected void open(Context context, AdModel materialMeta, String eventTag) {
        DelegateLauncher.openAppPage(materialMeta, context, eventTag);
    }
}
