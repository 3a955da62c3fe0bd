/*
 * Only the sized, positioned, empty FrameLayout from DynamicBaseWidget; it adds no children and no
 * click handling.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's dislike entry.
 */
public class DynamicDislike extends DynamicBaseWidget {

    public DynamicDislike(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
