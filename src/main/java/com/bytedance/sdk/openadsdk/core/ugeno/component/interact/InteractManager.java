package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.ItemEvent;

/**
 * The interaction layer over an ad: bound to a layer container (and the video's container), it
 * lets the owner add its views to the layer and hands taps on the layer's views to the owner as
 * interactions (click type 2, the creative).
 */
public class InteractManager {
    private final Context context;
    private InteractCallback callback;
    private ViewGroup layer;
    private ViewGroup videoContainer;

    public InteractManager(Context context, InteractCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    /** Binds the layer; the owner adds its views, and a tap on one of them is an interaction. */
    public void bind(ViewGroup layer, ViewGroup videoContainer) {
        this.layer = layer;
        this.videoContainer = videoContainer;
        if (layer == null || callback == null) {
            return;
        }
        int before = layer.getChildCount();
        callback.onAddViews(layer);
        for (int i = before; i < layer.getChildCount(); i++) {
            final View child = layer.getChildAt(i);
            if (!child.hasOnClickListeners()) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        interact(v, 2, new ItemEvent());
                    }
                });
            }
        }
    }

    /** An interaction on a view of the layer. */
    public void interact(View view, int clickType, ItemEvent event) {
        if (callback != null) {
            callback.onInteraction(view, clickType, event);
            callback.onClicked(view);
        }
    }

    public ViewGroup getLayer() {
        return layer;
    }

    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    public void release() {
        callback = null;
        layer = null;
        videoContainer = null;
    }
}
