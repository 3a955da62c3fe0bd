/*
 * An image-holding widget from DynamicImageView; no logo image is set here, so the ImageView
 * starts empty.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The ad mark of the template.
 */
public class DynamicLogoAd extends DynamicImageView {

    public DynamicLogoAd(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
