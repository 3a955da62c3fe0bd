/*
 * Same as its parent text widget: construction only forwards, so the button shows the node style's
 * suffix in a full-size TextView.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's skip button.
 */
public class DynamicSkipCountDownBtn extends DynamicTextView {

    public DynamicSkipCountDownBtn(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
