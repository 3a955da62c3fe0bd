package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.view.View;

import com.xiaomi.ad.mediation.sdk.gt;

/** Told how a template render ended: the rendered widget tree, or a code and message. */
public interface TypeFourRewardHandler {
    void onSuccess(gt<View> view);

    void onFailure(int code, String message);

    /** The same failure, as some renderers name it. */
    default void onFail(int code, String message) {
        onFailure(code, message);
    }
}
