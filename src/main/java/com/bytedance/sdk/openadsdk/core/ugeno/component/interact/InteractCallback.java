package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.controller.ItemVideoController;
import com.bytedance.sdk.component.adexpress.ItemEvent;

/** What an ad's interaction layer asks its owner: clicks, interactions, extra views, the video. */
public interface InteractCallback {
    void onClicked(View view);

    /** An interaction of that click type on a view of the layer, with the touch. */
    void onInteraction(View view, int clickType, ItemEvent event);

    /** The layer was bound: the owner may add its own views to the container. */
    void onAddViews(ViewGroup container);

    ItemVideoController getVideoController();
}
