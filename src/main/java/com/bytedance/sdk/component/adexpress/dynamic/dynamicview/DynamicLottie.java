package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.sdk.component.adexpress.dynamic.config.LayoutNode;

import org.json.JSONObject;

/**
 * The template's animation, played from the render request's animation settings.
 */
public class DynamicLottie extends DynamicBaseWidget {

    protected final JSONObject lottieConfig;

    public DynamicLottie(Context context, DynamicRootView rootView, LayoutNode layoutNode, JSONObject lottieConfig) {
        super(context, rootView, layoutNode);
        this.lottieConfig = lottieConfig;
        addView(new LottieAnimationView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
