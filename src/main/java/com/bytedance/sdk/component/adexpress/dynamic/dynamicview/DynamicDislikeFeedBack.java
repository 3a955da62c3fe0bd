/*
 * The empty sized and positioned box from DynamicBaseWidget, with no children or handlers added
 * here.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's dislike feedback entry.
 */
public class DynamicDislikeFeedBack extends DynamicBaseWidget {

    public DynamicDislikeFeedBack(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
