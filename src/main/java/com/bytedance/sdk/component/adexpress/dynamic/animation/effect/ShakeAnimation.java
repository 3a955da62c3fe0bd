/*
 * Shakes a view along a property named by a decoded string by a fixed 20 dp each way, in one
 * animator. Its keyframes are 0, +20 dp, 0, -20 dp, 0, spaced evenly over the configured duration.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ShakeAnimation extends BaseAnimation {

    public ShakeAnimation(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The distance is fixed and takes no config value; if dpToPx gives 60 px for 20 dp, the
        // path is 0, 60, 0, -60, 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{65502, 170, 172, 191, 176, 173, 178, 191, 170, 183, 177, 176, 134}), 0f,
                DisplayUtils.dpToPx(AdEnvironment.getContext(), 20f), 0f, -( DisplayUtils.dpToPx(AdEnvironment.getContext(), 20f)), 0f)
                .setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(setupAnimator(animator));
        return animators;
    }
}
