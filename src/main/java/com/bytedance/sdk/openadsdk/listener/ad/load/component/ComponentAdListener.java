package com.bytedance.sdk.openadsdk.listener.ad.load.component;

import com.bytedance.sdk.openadsdk.api.open.ad.ComponentAd;

import java.util.List;

/**
 * The publisher's answer for a component ad load: the ads, or an error code and message.
 */
public interface ComponentAdListener {
    void onLoaded(List<ComponentAd> ads);

    void onError(int code, String message);
}
