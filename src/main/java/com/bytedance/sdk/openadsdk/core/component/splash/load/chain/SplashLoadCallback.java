package com.bytedance.sdk.openadsdk.core.component.splash.load.chain;

/**
 * Result of one splash load step (cache loader or network fetcher): the ad on success, or the
 * failure info the next step of the chain starts from.
 */
public interface SplashLoadCallback<S, F> {
    void onSuccess(S ad);

    void onFailure(F info);

    /** The splash this step loaded was shown and has closed. */
    default void onSplashClosed() {
    }
}
