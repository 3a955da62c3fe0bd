package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashLoadResult;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;

/**
 * What a splash show starts from: the context to build its view in, the slot's code id, the loaded splash ad, its
 * loaded material (image or video), the host's request and whether the host wants the ad visible at once.
 */
public class SplashImageModel {
    private final Context context;
    private final String codeId;
    private final SplashAd splashAd;
    private final SplashLoadResult loadResult;
    private final AdEvent adEvent;
    private final boolean visible;

    public SplashImageModel(Context context, String codeId, SplashAd splashAd, SplashLoadResult loadResult,
            AdEvent adEvent, boolean visible) {
        this.context = context;
        this.codeId = codeId;
        this.splashAd = splashAd;
        this.loadResult = loadResult;
        this.adEvent = adEvent;
        this.visible = visible;
    }

    public Context getContext() {
        return context;
    }

    public String getCodeId() {
        return codeId;
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }

    public SplashLoadResult getLoadResult() {
        return loadResult;
    }

    public AdEvent getAdEvent() {
        return adEvent;
    }

    /** When the splash ad expires (0 without one). */
    public long getExpireTime() {
        return splashAd == null ? 0 : splashAd.getExpireTime();
    }

    public boolean isVisible() {
        return visible;
    }
}
