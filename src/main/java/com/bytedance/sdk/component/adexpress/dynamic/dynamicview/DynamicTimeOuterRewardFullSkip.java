package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

/**
 * The skip countdown of a reward or full-screen template.
 */
public class DynamicTimeOuterRewardFullSkip extends DynamicTimeOuterSkip {

    public DynamicTimeOuterRewardFullSkip(Context context, DynamicRootView rootView, LayoutNode layoutNode) {
        super(context, rootView, layoutNode);
    }
}
