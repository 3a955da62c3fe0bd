package com.bytedance.sdk.openadsdk.core.ugeno.render;

import com.xiaomi.ad.mediation.sdk.gt;

/** Told when a widget of the rendered template is tapped. */
public interface RenderEventListener {
    void onEvent(gt view);
}
