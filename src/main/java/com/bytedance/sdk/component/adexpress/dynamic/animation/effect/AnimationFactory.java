/*
 * Maps an animation config to one BaseAnimation subclass for a target view, through a lazily
 * created process-wide instance. createAnimation turns off child clipping on the target's parent
 * and grandparent so effects can draw outside the view's bounds. It then compares the config's
 * animation type with a chain of decoded strings and returns the first match. Unknown types and a
 * null config yield null, so callers must check the result.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.common.decrypt_string;

/**
 * @Description: 动效工厂
 */
public class AnimationFactory {
    /**
     * volatile makes the fully built instance visible to other threads in the double-checked lock
     * below.
     */
    private static volatile AnimationFactory instance;

    private AnimationFactory() {
    }

    public static AnimationFactory getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AnimationFactory.class) {
                if (instance == null) {
                    instance = new AnimationFactory();
                }
            }
        }
        return instance;
    }

    public BaseAnimation createAnimation(View target, AnimationConfig params) {
        // A null config returns before any view is touched, so clipping stays unchanged.
        if (params == null) return null;
        // The parent is cast to ViewGroup without a type check; setClipChildren(false) lets a
        // moved, scaled or rotated child draw past its parent's bounds.
        if (target.getParent() != null) {
            ((ViewGroup) target.getParent()).setClipChildren(false);
        }
        // The grandparent is unclipped too, because a child drawn past its parent can still be cut
        // off by the next level up.
        if (target.getParent() != null && target.getParent().getParent() != null) {
            ((ViewGroup) target.getParent().getParent()).setClipChildren(false);
        }
        // Types are tested in order and the first equal one wins; equals is called on the decoded
        // string, so a null animation type matches nothing and falls through to null.
        if (decrypt_string.decrypt(new int[]{59492, 23, 7, 5, 8, 1}).equals(params.getAnimationType())) {
            return new ScaleAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{47102, 138, 140, 159, 144, 141, 146, 159, 138, 155}).equals(params.getAnimationType())) {
            return new TranslateAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{57148, 78, 85, 76, 76, 80, 89}).equals(params.getAnimationType())) {
            return new ColorFadeInAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{29430, 155, 151, 132, 135, 131, 147, 147}).equals(params.getAnimationType())) {
            return new FadeInAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{6828, 219, 205, 203, 203, 192, 201}).equals(params.getAnimationType())) {
            return new ShakeAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{14785, 178, 169, 168, 175, 164}).equals(params.getAnimationType())) {
            return new RtlFlipAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{27587, 176, 180, 170, 173, 164}).equals(params.getAnimationType())) {
            return new JitterAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{41971, 149, 146, 151, 150}).equals(params.getAnimationType())) {
            return new AlphaAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{49898, 152, 159, 136, 163, 132}).equals(params.getAnimationType())) {
            return new HeightAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{58696, 58, 39, 60, 41, 60, 45}).equals(params.getAnimationType())) {
            return new RotateAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{23242, 169, 191, 190, 131, 164}).equals(params.getAnimationType())) {
            return new SlideInAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{60518, 21, 18, 20, 3, 18, 5, 14}).equals(params.getAnimationType())) {
            return new ImageFadeAnimation(target, params);
        }
        if (decrypt_string.decrypt(new int[]{44500, 182, 187, 161, 186, 183, 177}).equals(params.getAnimationType())) {
            return new BounceSlideAnimation(target, params);
        }
        // Reached when no decoded type matches; the clipping change above has already been
        // applied.
        return null;
    }
}
