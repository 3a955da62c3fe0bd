/*
 * Moves a view between a configured dp offset and its resting position, using one animator per
 * axis with the same duration. A matching play direction swaps start and end, so the view moves
 * away from rest instead of toward it. A right-to-left context mirrors the horizontal values. The
 * start values are applied to the view before the animators are built, and each animator goes
 * through setupAnimator.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.utils.RtlUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class TranslateAnimation extends BaseAnimation {

    public TranslateAnimation(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // Config offsets are in dp and converted to pixels here; both ends default to 0, the
        // resting position.
        float startX = DisplayUtils.dpToPx(AdEnvironment.getContext(), params.getTranslateX());
        float startY = DisplayUtils.dpToPx(AdEnvironment.getContext(), params.getTranslateY());
        float endX = 0f;
        float endY = 0f;
        String direction = params.getPlayDirection();
        // When the direction equals the decoded string, both axes swap endpoints, so the view
        // starts at rest and ends at the offset.
        if (decrypt_string.decrypt(new int[]{4106, 120, 111, 124, 111, 120, 121, 111}).equals(direction)) {
            float temp = startX;
            startX = endX;
            endX = temp;
            temp = startY;
            startY = endY;
            endY = temp;
        }

        // Only the horizontal values are negated, after any swap, so a start of 40 px and an end
        // of 0 become -40 and 0.
        if (RtlUtils.isRtl(view.getContext())) {
            startX = -startX;
            endX = -endX;
        }

        // Applied right away, so the view sits at the start position before the animators run.
        view.setTranslationX(startX);
        view.setTranslationY(startY);

        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(this.view, decrypt_string.decrypt(new int[]{5325, 185, 191, 172, 163, 190, 161, 172, 185, 164, 162, 163, 149}), startX, endX)
                        .setDuration((int) (params.getDuration() * 1000));
        ObjectAnimator translationY =
                ObjectAnimator.ofFloat(this.view, decrypt_string.decrypt(new int[]{46532, 176, 182, 165, 170, 183, 168, 165, 176, 173, 171, 170, 157}), startY, endY)
                        .setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(setupAnimator(translationX));
        animators.add(setupAnimator(translationY));
        return animators;
    }
}
