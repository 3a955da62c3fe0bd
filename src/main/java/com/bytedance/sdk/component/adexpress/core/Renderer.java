package com.bytedance.sdk.component.adexpress.core;

import android.view.View;

/**
 * Renders an express ad natively and reports the result to the callback.
 */
public interface Renderer {

    void render(LoadCallback callback);

    View getView();

    int getRenderType();
}
