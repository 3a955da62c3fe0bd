package com.bytedance.sdk.component.adexpress.core;

import android.view.View;

/**
 * Told how rendering an express ad ended: the rendered view and its size, or an error code.
 */
public interface LoadCallback {

    void onRenderSuccess(View view, AdSizeInfo sizeInfo);

    void onRenderFail(int code, String message);

    /** A failure as a renderer reports it while binding; the same as onRenderFail. */
    default void onLoadFailure(int code, String message) {
        onRenderFail(code, message);
    }
}
