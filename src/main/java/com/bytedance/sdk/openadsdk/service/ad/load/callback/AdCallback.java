package com.bytedance.sdk.openadsdk.service.ad.load.callback;

import com.bytedance.sdk.openadsdk.api.model.ad.AdResponse;

/**
 * The caller's answer for an ad load: the ad, an error, or that the ad's material is cached (with or without the
 * ad). The constructor takes the host's bridge, which may be null.
 */
public abstract class AdCallback {
    protected final Object bridge;

    public AdCallback(Object bridge) {
        this.bridge = bridge;
    }

    public abstract void onSuccess(AdResponse response);

    public abstract void onError(int code, String message);

    public abstract void onCached();

    public abstract void onCached(AdResponse response);
}
