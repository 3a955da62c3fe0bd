/*
 * Adds nothing to DynamicBaseWidgetImp: an empty FrameLayout sized and offset from the node's box,
 * with no scrolling of its own.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * A scrolling container of the template.
 */
public class DynamicBaseScrollWidgetImp extends DynamicBaseWidgetImp {

    public DynamicBaseScrollWidgetImp(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
