/*
 * Animates one float property of the view, named by a decrypt_string constant, from 0 to 1 over
 * the configured duration. Before that it turns off child clipping on three ancestors, so the
 * animated view may draw outside its parents.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ColorFadeInAnimation extends BaseAnimation {

    public ColorFadeInAnimation(View targetView, AnimationConfig params) {
        super(targetView, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // Duration is in seconds, so 0.5 becomes 500 ms.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{36174, 60, 39, 62, 62, 34, 43, 24, 47, 34, 59, 43}), 0.0f, 1.0f).setDuration((int) (params.getDuration() * 1000));
        ViewGroup parent = (ViewGroup) view.getParent();
        // This runs during the base constructor, so the view must already have a parent,
        // grandparent and great-grandparent that are ViewGroups; a missing level would fail the
        // cast or throw a NullPointerException.
        parent.setClipChildren(false);
        ((ViewGroup) parent.getParent()).setClipChildren(false);
        ((ViewGroup) parent.getParent().getParent()).setClipChildren(false);
        view.setTag(2097610712, params.getTag());
        List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
        // Passing the animator through setupAnimator applies the shared delay, repeat,
        // interpolator and reveal-on-start settings.
        animators.add(setupAnimator(animation));
        return animators;
    }

}
