/*
 * Builds a banner express renderer by passing the context, ad and render settings straight to
 * AdRenderHandler; it adds no state or behavior of its own.
 */
package com.bytedance.sdk.openadsdk.core.bannerexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.adapi.nativead.AdRenderHandler;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/** Renders a banner express ad (template type 1) from its template. */
public class BannerExpressRenderer extends AdRenderHandler {
    public BannerExpressRenderer(Context context, AdModel adModel, RenderConfig renderConfig) {
        super(context, adModel, renderConfig);
    }
}
