package com.bytedance.sdk.openadsdk.api.open.ad;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The alternative component ad handed to the publisher (ad type 9): the loaded ad it shows.
 */
public interface AltComponentAd {
    AdModel getAdModel();
}
