package com.bytedance.sdk.openadsdk.core.component.load;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.api.open.ad.ComponentAd;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * A loaded component ad: the ad, the slot type it was loaded for and the publisher's request.
 */
public class ComponentAdImpl implements ComponentAd {
    private final Context context;
    private final AdModel adModel;
    private final int slotType;
    private final AdEvent event;

    public ComponentAdImpl(Context context, AdModel adModel, int slotType, AdEvent event) {
        this.context = context;
        this.adModel = adModel;
        this.slotType = slotType;
        this.event = event;
    }

    @Override
    public AdModel getAdModel() {
        return adModel;
    }
}
