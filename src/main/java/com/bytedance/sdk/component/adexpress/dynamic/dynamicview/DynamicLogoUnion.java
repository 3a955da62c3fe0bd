/*
 * Gets one empty, centre-cropped ImageView filling its box from DynamicImageView; nothing else is
 * added.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The network logo of the template.
 */
public class DynamicLogoUnion extends DynamicImageView {

    public DynamicLogoUnion(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
