/*
 * Only a distinct widget type: the constructor forwards all three arguments to DynamicBaseWidget
 * and adds no views or state.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's star rating.
 */
public class DynamicStarView extends DynamicBaseWidget {

    public DynamicStarView(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
