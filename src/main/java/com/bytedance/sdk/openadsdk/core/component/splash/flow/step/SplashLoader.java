package com.bytedance.sdk.openadsdk.core.component.splash.flow.step;

import com.bytedance.sdk.openadsdk.core.component.splash.flow.callback.SplashResultCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashLoadResult;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;

/**
 * One material step of a splash load: the image (SplashNetLoader) or the video (SplashVideoLoader) of the ad.
 */
public interface SplashLoader {
    void load(SplashInfo splashInfo, SplashResultCallback<SplashLoadResult, SplashAdInfo> callback);
}
