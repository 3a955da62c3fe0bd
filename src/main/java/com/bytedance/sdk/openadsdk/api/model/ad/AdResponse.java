package com.bytedance.sdk.openadsdk.api.model.ad;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * A loaded ad as its loader hands it to the caller (a reward ad, for one).
 */
public interface AdResponse {
    AdModel getAdModel();
}
