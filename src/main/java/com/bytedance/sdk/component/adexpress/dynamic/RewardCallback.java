package com.bytedance.sdk.component.adexpress.dynamic;

import com.bytedance.sdk.openadsdk.core.ugeno.render2.RewardResult;

/** One step of a render chain: it renders, then ends the chain or hands it to the next step. */
public interface RewardCallback {
    boolean start(RewardResult result);

    void release();
}
