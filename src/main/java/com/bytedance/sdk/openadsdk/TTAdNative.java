package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashLoadFailInfo;

/**
 * The SDK's ad-loading API as the host sees it; here only the splash-ad listener that the host hands in.
 */
public interface TTAdNative {

    /** Receives the splash ad's load and render results. */
    interface CSJSplashAdListener {
        void onSplashLoadSuccess(SplashAdInfo ad);

        void onSplashLoadFail(SplashLoadFailInfo error);

        void onSplashRenderSuccess(SplashAdInfo ad);

        void onSplashRenderFail(SplashAdInfo ad, SplashLoadFailInfo error);
    }
}
