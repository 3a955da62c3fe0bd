package com.bytedance.sdk.openadsdk.listener.ad.load.component;

import com.bytedance.sdk.openadsdk.api.open.ad.AltComponentAd;

import java.util.List;

/**
 * The publisher's answer for an alternative component ad load: the ads, or an error code and message.
 */
public interface AltComponentAdListener {
    void onLoaded(List<AltComponentAd> ads);

    void onError(int code, String message);
}
