package com.bytedance.sdk.openadsdk.core.download;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.core.bridge.action.AdBridgeController;
import com.bytedance.sdk.openadsdk.core.bridge.action.AdDownloadBridge;
import com.bytedance.sdk.openadsdk.core.bridge.action.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/** Makes the download controller of an ad. */
public final class AdDownloadHelper {
    private AdDownloadHelper() {
    }

    /**
     * The controller a click on the ad drives: it opens the deep link, the store, the landing page
     * or the download, as the ad allows.
     */
    public static BaseAdHandler createLoader(Context context, AdModel adModel, String tag) {
        return new AdBridgeController(context, adModel, tag);
    }

    /**
     * The controller of a download a page asks for by URL: it hands the ad's download to the host
     * and reports its status. The page's activity hosts it.
     */
    public static BaseAdHandler createUrlHandler(Activity activity, String url, AdModel adModel, String tag) {
        AdDownloadBridge bridge = new AdDownloadBridge(activity, adModel, tag);
        bridge.setActivity(activity);
        return bridge;
    }
}
