package com.bytedance.sdk.openadsdk.api.open.ad;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * A component ad handed to the publisher (ad types 5 and 6): the loaded ad it shows; the playable ad a load listener's
 * bridge hands to the host.
 */
public interface ComponentAd extends com.bytedance.sdk.openadsdk.proxy.model.data.PlayableAdType {
    AdModel getAdModel();
}
