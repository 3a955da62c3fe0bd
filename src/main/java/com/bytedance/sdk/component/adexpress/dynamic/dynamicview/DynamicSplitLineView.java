/*
 * Adds no drawing or state of its own; everything the line shows comes from DynamicBaseWidget,
 * which the constructor forwards to.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * A dividing line of the template.
 */
public class DynamicSplitLineView extends DynamicBaseWidget {

    public DynamicSplitLineView(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
