package com.bytedance.sdk.openadsdk.core.render;

/** Told whether the app details laid out into a container fit. */
public interface RenderListener {
    void onRenderSuccess();

    void onRenderFail();
}
