package com.bytedance.sdk.openadsdk.bridge.api.nativead.listener;

import android.view.View;

/** Told how a native express ad's render ended: the view to show, its size (dp) and whether it rendered. */
public interface ExpressRenderListener {
    void onRenderResult(View view, float width, float height, boolean success);
}
