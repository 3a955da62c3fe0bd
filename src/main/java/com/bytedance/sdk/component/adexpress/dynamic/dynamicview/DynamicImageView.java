/*
 * Puts one ImageView into the node's box; no image is loaded here.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template widget that holds an image, filling its box.
 */
public class DynamicImageView extends DynamicBaseWidget {

    public DynamicImageView(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
        ImageView imageView = new ImageView(context);
        // Fills the box and keeps the aspect ratio, cutting off the overflow: a 200x100 image in a
        // 100x100 box loses its left and right quarters.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
