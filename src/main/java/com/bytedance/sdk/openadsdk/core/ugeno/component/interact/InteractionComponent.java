package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import com.bytedance.sdk.openadsdk.core.config.RectArea;

import org.json.JSONObject;

/**
 * Interactive area of a template ad, as the page's bridge calls see it: the estimated area, the
 * easy-play area the page reports and the web view's visibility.
 */
public interface InteractionComponent {
    JSONObject getEstimatedInteractionAreaInfo();

    void setEasyPlayInteractionAreaInfo(RectArea area);

    void updateEasyPlayArea(RectArea area, double ratio);

    void resetEasyPlayArea();

    void onWebViewHidden();

    void onWebViewShown();
}
