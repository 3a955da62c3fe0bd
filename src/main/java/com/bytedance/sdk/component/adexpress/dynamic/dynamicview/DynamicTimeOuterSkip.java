/*
 * Subclassed by the reward and full-screen skip widget; it adds nothing itself, so its text comes
 * from the node style's suffix via its parent.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's skip countdown.
 */
public class DynamicTimeOuterSkip extends DynamicTextView {

    public DynamicTimeOuterSkip(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
