package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.view.View;

import com.xiaomi.ad.mediation.sdk.gt;

/**
 * A render outcome listener that may name its outcomes onRenderSuccess / onRenderFail or
 * onSuccess / onError; renderers report through onSuccess and onFailure, which reach either.
 */
public interface RenderCallback extends TypeFourRewardHandler {
    @Override
    default void onSuccess(gt<View> view) {
        onRenderSuccess(view);
    }

    @Override
    default void onFailure(int code, String message) {
        onRenderFail(code, message);
    }

    default void onRenderSuccess(gt<View> view) {
    }

    default void onRenderFail(int code, String message) {
        onError(code, message);
    }

    default void onError(int code, String message) {
    }
}
