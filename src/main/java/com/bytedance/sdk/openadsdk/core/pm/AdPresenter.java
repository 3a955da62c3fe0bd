/*
 * Declares the calls a page makes to start, preload, stop, pause and release the downloads of its
 * ad. Implementations hold the state these calls change, and the interface sets no call order.
 */
package com.bytedance.sdk.openadsdk.core.pm;

import android.content.Context;

import org.json.JSONObject;

/** The downloads a page drives for the ad it shows. */
public interface AdPresenter {
    void loadAd(Context context, JSONObject data, String adSlot, int adType, boolean useDefaultClick, boolean autoDownload);

    void loadAdFromJson(Context context, JSONObject data, String adSlot, String action);

    void preload(JSONObject data);

    void stopLoad(JSONObject data);

    void setAutoDownload(boolean autoDownload);

    void setLoaderEnabled(String loaderKey, boolean enabled);

    void setPaused(boolean paused);

    void resume();

    void pause();

    void destroy();
}
