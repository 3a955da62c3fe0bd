/*
 * A text widget that adds nothing: its parent constructor puts the node style's suffix into a
 * TextView filling the widget.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's countdown text.
 */
public class DynamicTimeOuter extends DynamicTextView {

    public DynamicTimeOuter(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
