package com.bytedance.sdk.openadsdk.core.component.reward.endcard;

import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The end card of an ad whose video has a playable page: ready once its rendered size is known.
 */
public class PlayableEndCard extends BaseEndCard {
    private AdSizeInfo sizeInfo;

    public PlayableEndCard(TTBaseVideoActivity activity, AdModel adModel, String tag, int width, int height,
                           boolean videoReward, AbstractEndCardFrameLayout layout) {
        super(activity, adModel, tag, width, height, videoReward, layout);
    }

    public void setSizeInfo(AdSizeInfo sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public boolean isPlayableReady() {
        return sizeInfo != null && sizeInfo.isSuccess();
    }
}
