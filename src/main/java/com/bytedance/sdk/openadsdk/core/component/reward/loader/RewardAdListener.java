/*
 * Passes each load outcome to the caller's AdCallback inside a Runnable run through
 * ThreadUtils.runOnMainThread. This lets the loader report from any thread, while the callback
 * runs on the main thread.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import com.bytedance.sdk.openadsdk.api.model.ad.AdResponse;
import com.bytedance.sdk.openadsdk.service.ad.load.callback.AdCallback;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;

/**
 * Hands a reward ad load's outcome to the caller's AdCallback on the main thread.
 */
public class RewardAdListener {
    private final AdCallback callback;

    public RewardAdListener(AdCallback callback) {
        // The posted runnables call the callback without a null check, so a non-null callback is
        // expected.
        this.callback = callback;
    }

    public void onSuccess(final AdResponse response) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    public void onError(final int code, final String message) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    public void onCached(final AdResponse response) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Both onCached overloads are called, the one without arguments first and then the
                // one with the response.
                callback.onCached();
                callback.onCached(response);
            }
        });
    }
}
