/*
 * A DynamicTextView with nothing added; the text shown and any click handling come from the
 * parent.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's privacy entry.
 */
public class DynamicPrivacyView extends DynamicTextView {

    public DynamicPrivacyView(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
