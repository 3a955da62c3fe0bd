package com.bytedance.adsdk.lottie;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the Lottie animation view (outside library): a plain image view that shows no
 * animation.
 */
public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context) {
        super(context);
    }
}
