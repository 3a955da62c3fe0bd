package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;

/**
 * What a splash show starts from: the context to build its view in, the slot's code id, the loaded splash ad and
 * whether the host wants the ad visible at once.
 */
public class SplashImageModel {
    private final Context context;
    private final String codeId;
    private final SplashAd splashAd;
    private final boolean visible;

    public SplashImageModel(Context context, String codeId, SplashAd splashAd, boolean visible) {
        this.context = context;
        this.codeId = codeId;
        this.splashAd = splashAd;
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

    public boolean isVisible() {
        return visible;
    }
}
