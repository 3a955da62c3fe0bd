package com.bytedance.sdk.openadsdk.core.callback;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.List;

/** Result of an ad-data request made for a page (RequestHelper.requestAdData, PlayableManager). */
public interface AdDataCallback {
    /**
     * @param success whether ads came back
     * @param ads the ads, null on failure
     * @param cached whether they came from a preload kept in advance
     */
    void onResult(boolean success, List<AdModel> ads, boolean cached);
}
