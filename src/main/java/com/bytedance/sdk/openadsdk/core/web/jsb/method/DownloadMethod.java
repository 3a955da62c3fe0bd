/*
 * Starts the advertised app's download through the ad download bridge, and reports success only
 * when the bridge says the download started.
 */
package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import android.content.Context;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.openadsdk.core.bridge.action.AdDownloadBridge;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;

/** Starts the download of the advertised app in the ad download layer. */
@ActionComponent
public class DownloadMethod implements ActionHandler {
    @InjectParam(key = "context")
    private Context context;

    @InjectParam(key = "material_meta")
    private AdModel materialMeta;

    @InjectParam(key = "event_tag")
    private String eventTag;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        // Short-circuits, so no bridge is built when the context or ad is missing; the bridge gets
        // the same context, ad and tag in its constructor and in the call.
        boolean started = context != null && materialMeta != null
                && new AdDownloadBridge(context, materialMeta, eventTag).performDownload(context, materialMeta, eventTag);
        if (started) {
            callback.onSuccess(dataToPass);
        } else {
            callback.onFailure(dataToPass);
        }
        return started;
    }
}
