/*
 * Opens an ad's landing page for a page action. It builds a LandingPageLauncher from the injected
 * context, ad model and event tag, points it at the page's url when one is given, and passes the
 * launcher's result to both the callback and the return value. Context and ad model are required;
 * the tag and url may be null.
 */
package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import android.content.Context;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.openadsdk.core.ad.landing.LandingPageLauncher;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;

import java.util.Map;

/** Opens the ad's landing page; the page a page asked to open is the one it lands on. */
@ActionComponent
public class PageOpenMethod implements ActionHandler {
    @InjectParam(key = "context")
    private Context context;

    @InjectParam(key = "material_meta")
    private AdModel materialMeta;

    @InjectParam(key = "event_tag")
    private String eventTag;

    @InjectParam(key = "url")
    private String url;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        if (context == null || materialMeta == null) {
            callback.onFailure(dataToPass);
            return false;
        }
        // The event tag is passed twice: once as given, and once mapped to a code by
        // AppUtils.mapNameToCode.
        LandingPageLauncher launcher = new LandingPageLauncher(materialMeta, context, eventTag, AppUtils.mapNameToCode(eventTag));
        // Only a non-null url turns tracking on and sets the landing url; with no url, neither
        // setter is called.
        if (url != null) {
            launcher.setTrackingEnabled(true);
            launcher.setLandingUrl(url);
        }
        // slotData goes to the launcher, and whether start succeeds decides which callback fires.
        boolean opened = launcher.start(slotData);
        if (opened) {
            callback.onSuccess(dataToPass);
        } else {
            callback.onFailure(dataToPass);
        }
        return opened;
    }
}
