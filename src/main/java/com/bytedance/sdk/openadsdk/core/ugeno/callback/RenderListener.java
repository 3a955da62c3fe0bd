package com.bytedance.sdk.openadsdk.core.ugeno.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.shouldReport;

/**
 * Told how a template render ended: the rendered view, or an error code; and of the interactions
 * in it. Renderers may report under either name (onSuccess, onError); both reach onRenderSuccess
 * and onRenderFail.
 */
public interface RenderListener {
    void onRenderSuccess(View view);

    void onRenderFail(int code);

    default void onSuccess(View view) {
        onRenderSuccess(view);
    }

    default void onError(int code) {
        onRenderFail(code);
    }

    /** A click in the rendered view: the view, its click type and what the click reports. */
    default void onInteraction(View view, int clickType, shouldReport report) {
    }
}
