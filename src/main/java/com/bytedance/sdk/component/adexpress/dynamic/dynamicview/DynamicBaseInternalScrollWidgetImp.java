/*
 * A scroll widget with no behaviour beyond its parent, DynamicBaseScrollWidgetImp.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * A scrolling group inside the template.
 */
public class DynamicBaseInternalScrollWidgetImp extends DynamicBaseScrollWidgetImp {

    /**
     * The root view is passed along, but DynamicBaseWidget does not keep it; only the node's box
     * is read.
     */
    public DynamicBaseInternalScrollWidgetImp(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
