/*
 * Renders feed express ads by passing the context, ad model and render config straight to
 * AdRenderHandler, adding no behaviour of its own.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.adapi.nativead.AdRenderHandler;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/** Renders a feed express ad (template type 9) from its template. */
public class FeedExpressRenderer extends AdRenderHandler {
    public FeedExpressRenderer(Context context, AdModel adModel, RenderConfig renderConfig) {
        super(context, adModel, renderConfig);
    }
}
