/*
 * Runs a page action that opens the ad's app detail page. The context, ad and event tag are
 * injected, the checks run here, and open() performs the launch, which subclasses override to open
 * other pages with the same callback flow.
 */
package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import android.content.Context;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;

import java.util.Map;

/** Shows the advertised app's details; the app's other pages (AppInfoMethod, ComplianceMethod) open the same way. */
@ActionComponent
public class AppDetailMethod implements ActionHandler {
    @InjectParam(key = "context")
    private Context context;

    @InjectParam(key = "material_meta")
    private AdModel materialMeta;

    @InjectParam(key = "event_tag")
    private String eventTag;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        // Fails without opening anything when the context or the ad is missing; a null event tag
        // is still passed through.
        if (context == null || materialMeta == null) {
            callback.onFailure(dataToPass);
            return false;
        }
        open(context, materialMeta, eventTag);
        callback.onSuccess(dataToPass);
        return true;
    }

    /**
     * The only step subclasses replace.
     */
    protected void open(Context context, AdModel materialMeta, String eventTag) {
        DelegateLauncher.openAppDetail(context, materialMeta, eventTag);
    }
}
