package com.bytedance.sdk.openadsdk.core.ugeno.render;

import com.xiaomi.ad.mediation.sdk.gt;

/** Told when the template asks to show a widget (its state action). */
public interface ViewStateListener {
    void onViewCreated(gt view);

    default void onStateChanged(gt view) {
        onViewCreated(view);
    }
}
