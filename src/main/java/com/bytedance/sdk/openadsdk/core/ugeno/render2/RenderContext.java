package com.bytedance.sdk.openadsdk.core.ugeno.render2;

import org.json.JSONObject;

/**
 * What a template renderer renders from: the template, its data, the size the publisher expects
 * (dp; 0 or less measures the view), the interaction config and the tracker of the render's steps.
 */
public interface RenderContext {
    JSONObject getTemplate();

    JSONObject getTemplateData();

    float getExpectedWidth();

    float getExpectedHeight();

    JSONObject getInteractConfig();

    UgenoEngine.RenderMonitor getTracker();
}
