/*
 * Bridges the core render callback to load-named methods: the core onRenderSuccess and
 * onRenderFail defaults forward here.
 */
package com.bytedance.sdk.component.adexpress.dynamic;

import android.view.View;

import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;

/** A render callback that names its outcomes onLoadSuccess and onLoadFailure. */
public interface LoadCallback extends com.bytedance.sdk.component.adexpress.core.LoadCallback {
    void onLoadSuccess(View view, AdSizeInfo sizeInfo);

    /**
     * Redeclared abstract so the core default, which calls onRenderFail, is not inherited; with
     * it, the two defaults would call each other endlessly.
     */
    @Override
    void onLoadFailure(int code, String message);

    @Override
    default void onRenderSuccess(View view, AdSizeInfo sizeInfo) {
        onLoadSuccess(view, sizeInfo);
    }

    @Override
    default void onRenderFail(int code, String message) {
        onLoadFailure(code, message);
    }
}
