/*
 * Adds no scrolling code itself; any scrolling lives in DynamicBaseScrollWidgetImp, to which the
 * constructor forwards all arguments.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * A vertically scrolling group of the template.
 */
public class DynamicVerticalScrollWidgetImp extends DynamicBaseScrollWidgetImp {

    public DynamicVerticalScrollWidgetImp(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
