/*
 * Takes all of its setup from DynamicTextView; nothing here changes the label or where the box
 * sits.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's action button, showing its label.
 */
public class DynamicButton extends DynamicTextView {

    public DynamicButton(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
