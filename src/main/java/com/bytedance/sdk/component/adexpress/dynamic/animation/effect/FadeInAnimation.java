/*
 * Stores the config's fade mode on the view as a tag, then animates a property named by a decoded
 * string from 0 to 1 over the configured duration.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class FadeInAnimation extends BaseAnimation {

    public FadeInAnimation(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The fade mode is stored under a fixed tag key before the animator is built; nothing in
        // this class reads it back.
        view.setTag(2097610709, params.getFadeMode());
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{46107, 118, 122, 105, 106, 110, 126, 126, 77, 122, 119, 110, 126}), 0f, 1f)
                .setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(setupAnimator(animator));
        return animators;
    }
}
