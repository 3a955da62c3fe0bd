/*
 * Takes its full-box, centre-cropped ImageView from DynamicImageView; no icon is set here.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The template's close button.
 */
public class DynamicClose extends DynamicImageView {

    public DynamicClose(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
