package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

/**
 * Questions about how an ad was obtained.
 */
public class AdModelChecker {
    /** The ad answered a bidding request: the request that brought it carried a bid payload. */
    public static boolean isBiddingEnabled(AdModel model) {
        return model != null && model.getAdEvent() != null && !TextUtils.isEmpty(model.getAdEvent().getPayload());
    }
}
