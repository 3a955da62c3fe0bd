package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.component.adexpress.ItemEvent;

/** The native ad an interaction helper works for: told of clicks and interactions, asked for its video. */
public interface InteractionCallback {
    void onAdClicked(View view);

    void onInteract(View view, int interactionType, ItemEvent itemEvent);

    NativeVideoController getVideoController();

    void onAttached(ViewGroup interactionView);
}
