package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The generic template widget: a container shown when its animated child first draws.
 */
public class DynamicBaseWidgetImp extends DynamicBaseWidget {

    public DynamicBaseWidgetImp(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
