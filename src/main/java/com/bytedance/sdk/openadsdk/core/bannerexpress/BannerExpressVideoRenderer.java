package com.bytedance.sdk.openadsdk.core.bannerexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.adapi.nativead.AdRenderHandler;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/** Renders a banner express ad with a video (template type 1) from its template. */
public class BannerExpressVideoRenderer extends AdRenderHandler {
    public BannerExpressVideoRenderer(Context context, AdModel adModel, RenderConfig renderConfig) {
        super(context, adModel, renderConfig);
    }
}
