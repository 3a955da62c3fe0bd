/*
 * Renders interstitial express ads with AdRenderHandler's behaviour unchanged; NativeExpressView's
 * createRenderer makes one with the screen-sized render config.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.adapi.nativead.AdRenderHandler;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/** Renders an interstitial express ad (template type 5) from its template. */
public class ImageExpressRenderer extends AdRenderHandler {
    public ImageExpressRenderer(Context context, AdModel adModel, RenderConfig renderConfig) {
        super(context, adModel, renderConfig);
    }
}
