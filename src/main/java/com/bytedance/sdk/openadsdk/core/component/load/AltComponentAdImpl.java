package com.bytedance.sdk.openadsdk.core.component.load;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.api.open.ad.AltComponentAd;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * A loaded alternative component ad: the ad, the slot type it was loaded for and the publisher's request.
 */
public class AltComponentAdImpl implements AltComponentAd {
    private final Context context;
    private final AdModel adModel;
    private final int slotType;
    private final AdEvent event;

    public AltComponentAdImpl(Context context, AdModel adModel, int slotType, AdEvent event) {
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
