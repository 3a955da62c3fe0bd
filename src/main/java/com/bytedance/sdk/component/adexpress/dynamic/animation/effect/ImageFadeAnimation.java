/*
 * Animates a property named by a decoded string from 0 to 1 over the configured duration. When the
 * view is an ImageView inside a DynamicImageView, the parent becomes the animated view, and
 * clipping is turned back on for it and for its own parent.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ImageFadeAnimation extends BaseAnimation {

    public ImageFadeAnimation(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // Reassigns the shared view field, so the animator below targets the parent; the parent's
        // own parent is cast to ViewGroup without a check.
        if(view instanceof ImageView && view.getParent() instanceof DynamicImageView){
            view = (ViewGroup)view.getParent();
            ((ViewGroup)view).setClipChildren(true);
            ((ViewGroup)view.getParent()).setClipChildren(true);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{47954, 33, 38, 32, 55, 38, 49, 58, 4, 51, 62, 39, 55}), 0f, 1f)
                .setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(setupAnimator(animator));
        return animators;
    }
}
