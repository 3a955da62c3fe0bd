/*
 * Slides a view in from an offset equal to its layout width while fading it from 0 to 1, using two
 * animators of the same duration returned in that order. The start offset is applied at once, so
 * the view is already displaced before the animators start.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class SlideInAnimation extends BaseAnimation {

    public SlideInAnimation(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // A 300 px wide view starts 300 px away; for MATCH_PARENT or WRAP_CONTENT the start is
        // that negative constant instead of a pixel width.
        int translationStart = view.getLayoutParams().width;
        view.setTranslationX(translationStart);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{11729, 165, 163, 176, 191, 162, 189, 176, 165, 184, 190, 191, 137}), translationStart, 0f)
                .setDuration((int) (params.getDuration() * 1000));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{57199, 14, 3, 31, 7, 14}), 0f, 1f)
                .setDuration((int) (params.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(setupAnimator(animator));
        animators.add(setupAnimator(alphaAnimator));
        return animators;
    }
}
