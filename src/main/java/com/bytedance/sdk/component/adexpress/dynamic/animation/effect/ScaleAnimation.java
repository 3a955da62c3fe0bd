/*
 * Scales the view on X and Y with two animators of equal duration, each prepared by setupAnimator.
 * The constructor stops clipping on the direct parent and on up to two more ancestors while they
 * are DynamicBaseWidget, so the scaled view is not cut off. The repeat mode decides whether the
 * scale moves toward 1 or away from it.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ScaleAnimation extends BaseAnimation {

    public ScaleAnimation(View targetView, AnimationConfig params) {
        super(targetView, params);
        // The animators already exist at this point, because createAnimators ran inside super;
        // only clipping is adjusted here. The walk up the tree stops at the first ancestor that is
        // not a DynamicBaseWidget.
        ViewGroup parentView = (ViewGroup) view.getParent();
        if (parentView != null) {
            parentView.setClipChildren(false);
            parentView.setClipToPadding(false);
            parentView = (ViewGroup) parentView.getParent();
            if (parentView != null && parentView instanceof DynamicBaseWidget) {
                parentView.setClipChildren(false);
                parentView.setClipToPadding(false);
                parentView = (ViewGroup) parentView.getParent();
                if (parentView != null && parentView instanceof DynamicBaseWidget) {
                    parentView.setClipChildren(false);
                    parentView.setClipToPadding(false);
                }
            }
        }
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        float startX = (float) params.getStartScale();
        // The Y axis takes its configured value from getEndScale, while X uses getStartScale.
        float startY = (float) params.getEndScale();
        float endX = 1;
        float endY = 1;

        String repeatMode = params.getRepeatMode();
        // For the two listed modes the animation runs from the configured scales to 1. For
        // example, start 0.8 and end 0.9 give X 0.8→1 and Y 0.9→1, and any other mode swaps this
        // to X 1→0.8 and Y 1→0.9.
        if (!decrypt_string.decrypt(new int[]{15112, 122, 109, 126, 109, 122, 123, 109}).equals(repeatMode) && !decrypt_string.decrypt(new int[]{63330, 3, 14, 22, 7, 16, 12, 3, 22, 7, 79, 16, 7, 20, 7, 16, 17, 7}).equals(repeatMode)) {
            // other repeat modes animate from the identity scale to the configured one
            float temp = startX;
            startX = endX;
            endX = temp;

            temp = startY;
            startY = endY;
            endY = temp;
        }

        view.setTag(2097610710, params.getTagValue());

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{40703, 140, 156, 158, 147, 154, 167}), startX, endX).setDuration((int) (params.getDuration() * 1000));
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{57876, 103, 119, 117, 120, 113, 77}), startY, endY).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
        // Both animators share one config, so start and cancel in the base class drive X and Y
        // together.
        animators.add(setupAnimator(scaleXAnim));
        animators.add(setupAnimator(scaleYAnim));
        return animators;
    }
}
