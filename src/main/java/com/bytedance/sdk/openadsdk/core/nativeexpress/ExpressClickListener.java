package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The click agent of an express view's areas (click event, click handler, reporter), kept with the
 * view it serves.
 */
public class ExpressClickListener extends ComponentManager {
    private NativeExpressView expressView;

    public ExpressClickListener(Context context, AdModel adModel, String codeId, int adType) {
        super(context, adModel, codeId, adType);
    }

    public void setExpressView(NativeExpressView expressView) {
        this.expressView = expressView;
    }
}
