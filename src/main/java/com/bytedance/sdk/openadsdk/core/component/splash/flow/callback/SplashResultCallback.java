package com.bytedance.sdk.openadsdk.core.component.splash.flow.callback;

/**
 * Result of loading a splash ad's material (SplashNetLoader, SplashVideoLoader): success, an early
 * success before the material is complete, or the failure info.
 */
public interface SplashResultCallback<R, F> {
    void onSuccess(R result);

    void onEarlySuccess(R result);

    void onFailure(F info);
}
