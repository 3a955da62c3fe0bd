package com.bytedance.sdk.component.adexpress.model;

import com.bytedance.sdk.component.adexpress.dynamic.render.RenderTracker;

/**
 * The ad being rendered, as the host describes it to the express renderer.
 */
public interface AdModel {

    String getSlotId();

    /** Whether this ad renders in a temporary (type 9) WebView. */
    boolean useTempWebView();

    RenderTracker getRenderTracker();
}
