/*
 * Gets one centre-cropped ImageView from DynamicImageView; no image, flipping or sliding is set up
 * here.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's sliding image flip.
 */
public class DynamicImageFlipSlide extends DynamicImageView {

    public DynamicImageFlipSlide(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
