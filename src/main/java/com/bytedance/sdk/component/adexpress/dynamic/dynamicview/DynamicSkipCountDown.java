/*
 * A text widget with no behaviour of its own: the parent constructor adds a full-size TextView
 * showing the node style's suffix.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The countdown of the template's skip button.
 */
public class DynamicSkipCountDown extends DynamicTextView {

    public DynamicSkipCountDown(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
