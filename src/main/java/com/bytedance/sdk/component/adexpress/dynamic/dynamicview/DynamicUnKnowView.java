package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The empty box the template keeps for an element of unknown type.
 */
public class DynamicUnKnowView extends DynamicBaseWidget {

    public DynamicUnKnowView(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
