package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

import org.json.JSONObject;

/**
 * The template's animation view. The animation library is a stand-in that plays nothing, so the
 * render request's animation settings are not read.
 */
public class DynamicLottie extends DynamicBaseWidget {

    public DynamicLottie(Context context, DynamicRootView rootView, LayoutNode layoutNode, JSONObject lottieConfig) {
        super(context, rootView, layoutNode);
        addView(new LottieAnimationView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
