package com.bytedance.sdk.openadsdk.api.open.ad;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * A component ad handed to the publisher (ad types 5 and 6): the loaded ad it shows.
 */
public interface ComponentAd {
    AdModel getAdModel();
}
