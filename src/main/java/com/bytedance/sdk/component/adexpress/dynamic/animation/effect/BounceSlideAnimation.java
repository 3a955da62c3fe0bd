/*
 * Moves a view upward by a configured distance, converted from dp to pixels, in one of four styles
 * chosen by the config's bounce type. createAnimators hands off to a helper that builds one
 * animator, sets its interpolator and repeat behavior, passes it through setupAnimator and appends
 * it to the shared list. Two styles reset the vertical translation to zero when the animation
 * ends. The repeating style doubles the config's repeat count, so the config object changes as a
 * side effect.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class BounceSlideAnimation extends BaseAnimation {

    public BounceSlideAnimation(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        List<ObjectAnimator> animators = new ArrayList<>();
        String bounceType = params.getBounceType();
        // equals is called on the config value, so a null bounce type throws here instead of
        // reaching the default branch.
        if (bounceType.equals(decrypt_string.decrypt(new int[]{20305, 51, 62, 37, 57}))) {
            addRepeatSlide(animators);
        } else if (bounceType.equals(decrypt_string.decrypt(new int[]{1901, 11, 2, 31, 26, 12, 31, 9, 30}))) {
            addBounceDrop(animators);
        } else if (bounceType.equals(decrypt_string.decrypt(new int[]{56956, 30, 29, 31, 23, 11, 29, 14, 24, 15}))) {
            addBounceSlideReset(animators);
        } else {
            // Any bounce type that matches none of the three decoded strings gets the bouncing
            // slide that snaps back at the end.
            addBounceSlide(animators);
        }
        return animators;
    }

    private void addRepeatSlide(List<ObjectAnimator> animators) {
        // Negated so the view moves up; for example, if dpToPx turns 10 dp into 20 px, the offset
        // is -20.
        float offset = -DisplayUtils.dpToPx(AdEnvironment.getContext(), params.getBounceDistance());
        // Each pass gets half the configured duration because a pass covers only one direction;
        // 1.5 s becomes 1500 ms, then 750 ms per pass.
        float durc = (int) (params.getDuration() * 1000) / 2f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{32994, 150, 144, 131, 140, 145, 142, 131, 150, 139, 141, 140, 187}), 0f, offset)
                .setDuration((int) durc);
        animator.setInterpolator(new LinearInterpolator());
        // REVERSE makes every other pass run backwards, so the view goes out and back over two
        // passes.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // each reversed pass counts as one repeat
        params.setRepeatCount(params.getRepeatCount() * 2);
        animators.add(setupAnimator(animator));
    }

    private void addBounceSlideReset(List<ObjectAnimator> animators) {
        float offset = -DisplayUtils.dpToPx(AdEnvironment.getContext(), params.getBounceDistance());
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{59997, 41, 47, 60, 51, 46, 49, 60, 41, 52, 50, 51, 4}), 0f, offset)
                .setDuration((int) (params.getDuration() * 1000));
        // BounceInterpolator makes the view overshoot and settle at the raised end value.
        animator.setInterpolator(new BounceInterpolator());
        animator.addListener( new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the vertical offset when the run finishes, so the view returns to its
                // resting place instead of staying raised.
                view.setTranslationY(0);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animators.add(setupAnimator(animator));
    }

    /**
     * Builds the same animator and end-of-run reset as addBounceSlideReset; the two differ only in
     * which bounce type selects them.
     */
    private void addBounceSlide(List<ObjectAnimator> animators) {
        float offset = -DisplayUtils.dpToPx(AdEnvironment.getContext(), params.getBounceDistance());
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{10604, 24, 30, 13, 2, 31, 0, 13, 24, 5, 3, 2, 53}), 0f, offset)
                .setDuration((int) (params.getDuration() * 1000));
        animator.setInterpolator(new BounceInterpolator());
        animator.addListener( new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(0);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animators.add(setupAnimator(animator));
    }

    /**
     * No end listener is attached here, so nothing in this class moves the view back after the
     * bounce.
     */
    private void addBounceDrop(List<ObjectAnimator> animators) {
        float offset = -DisplayUtils.dpToPx(AdEnvironment.getContext(), params.getBounceDistance());
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{8463, 123, 125, 110, 97, 124, 99, 110, 123, 102, 96, 97, 86}), 0f, offset)
                .setDuration((int) (params.getDuration() * 1000));
        animator.setInterpolator(new BounceInterpolator());
        animators.add(setupAnimator(animator));
    }
}
