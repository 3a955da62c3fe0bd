/*
 * A DynamicImageView with nothing added: no icon, and no click handling that would toggle sound.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's mute switch.
 */
public class DynamicMutedView extends DynamicImageView {

    public DynamicMutedView(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
