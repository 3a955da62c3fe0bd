package com.bytedance.sdk.component.adexpress.dynamic;

import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.adexpress.core.Renderer;

/** Told how a render chain ended: the renderer that succeeded and its size, or the last code. */
public interface maxCount {
    void onRenderSuccess(Renderer renderer, AdSizeInfo sizeInfo);

    void onRenderFail(int code);
}
