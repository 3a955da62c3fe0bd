package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.xiaomi.ad.mediation.sdk.gt;

import org.json.JSONObject;

/**
 * The rendered template ad that an ad page's session holds: the page hands it ad data to report,
 * and asks it for more ads for a list widget.
 */
public interface AdRenderCallback {
    void onAdData(JSONObject response);

    void requestAds(gt view);
}
