/*
 * Forwards event reports from the bridge to the app reporter, tagged with the ad model given at
 * registration. One shared handler is registered under a name from decrypt_string.decrypt. handle
 * reports only while the weakly held session is still alive. It always answers with an empty JSON
 * object, so the caller cannot tell whether the report was sent.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class EventReportHandler extends SyncTask<JSONObject, JSONObject> {

    private WeakReference<AdSession> controllerRef;
    private AdModel adInfo;

    public EventReportHandler(AdSession adSession, AdModel adInfo) {
        this.controllerRef = new WeakReference<>(adSession);
        this.adInfo = adInfo;
    }
    public static void register(NetworkClient netClient, AdSession adSession, AdModel adInfo) {
        final EventReportHandler reportHandler = new EventReportHandler(adSession, adInfo);
        final String methodName = decrypt_string.decrypt(new int[]{13304, 141, 136, 148, 151, 153, 156, 168, 148, 153, 129, 153, 154, 148, 157, 171, 145, 159, 150, 153, 148});
        netClient.addHandler(methodName, reportHandler);
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        JSONObject res = new JSONObject();
        // The session itself is never used here; it only gates whether reporting happens.
        final WeakReference<AdSession> controllerBk = controllerRef;
        if(controllerBk != null&&controllerBk.get() != null) {
            AppContext.getReporter().report(adInfo, params);
        }
        return res;
    }
}
