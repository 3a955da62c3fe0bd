/*
 * Reveals a view by fading it in while one of its dimensions grows from zero, with a HeightUpdater
 * receiving the values through the setter that matches the chosen property name. createAnimators
 * first swaps an ImageView for its DynamicBaseWidget parent and records the view's layout width
 * and height. It then picks a property name and end value: the layout width for two grow
 * directions, the layout height otherwise. The fade animator comes first in the list and the size
 * animator second; when the fade ends, its listener calls setHeight with the recorded height.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.config.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class HeightAnimation extends BaseAnimation {

    /**
     * Layout size recorded in createAnimators; setHeight treats height as the full size when it
     * offsets the view and its children.
     */
    private float height;
    private float width;
    private HeightUpdater updater;

    public HeightAnimation(View view, AnimationConfig params) {
        super(view, params);
    }
    @Override
    List<ObjectAnimator> createAnimators() {
        // An image inside a DynamicBaseWidget is replaced by its parent, so the whole widget fades
        // and resizes; this reassigns the shared view field that the rest of the method and the
        // updater use.
        if(view instanceof ImageView && view.getParent() instanceof DynamicBaseWidget){
            view = (View)view.getParent();
        }
        // 添加渐变动画
        view.setAlpha(0);
        // The view was made transparent just above, so nothing shows before this animator starts
        // at 0.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{47450, 59, 54, 42, 50, 59}), 0f, 1f).setDuration((int) (params.getDuration() * 1000));
        updater = new HeightUpdater(view);
        // 添加高度动画
        int mAnimationHeight = view.getLayoutParams().height;
        // Layout params can hold MATCH_PARENT or WRAP_CONTENT, which are negative constants rather
        // than pixel sizes; they are copied unchanged into the fields and the end value.
        height = mAnimationHeight;
        width = view.getLayoutParams().width;
        String animationProperty = decrypt_string.decrypt(new int[]{46130, 90, 87, 91, 85, 90, 70});
        int mAnimationHeightValue = mAnimationHeight;
        // Both decoded grow directions pick the same property and use the layout width as the end
        // value; any other direction, null included, keeps the default property and the layout
        // height.
        if(decrypt_string.decrypt(new int[]{15662, 66, 75, 72, 90}).equals(params.getGrowDirection())){
            mAnimationHeightValue = (int)width;
            animationProperty = decrypt_string.decrypt(new int[]{30753, 86, 72, 69, 85, 73});
        }else if(decrypt_string.decrypt(new int[]{40797, 47, 52, 58, 53, 41}).equals(params.getGrowDirection())){
            mAnimationHeightValue = (int)width;
            animationProperty = decrypt_string.decrypt(new int[]{30753, 86, 72, 69, 85, 73});
        }
        // Counts integers from 0 to the chosen size; a layout height of 300 px runs 0 to 300 over
        // the configured duration.
        ObjectAnimator height = ObjectAnimator.ofInt(updater, animationProperty, 0,mAnimationHeightValue).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(setupAnimator(alpha));
        animators.add(setupAnimator(height));
        // The listener sits on the fade animator at index 0, not on the size animator; at the end
        // it calls setHeight with the recorded height, so the final state takes the same
        // direction-dependent path as each step.
        animators.get(0).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updater.setHeight(mAnimationHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {

            }
        });

        return animators;
    }
    /**
     * 自定义视图更新器
     */
    public class HeightUpdater {
        private View view;

        public HeightUpdater(View view) {
            this.view = view;
        }
        public void setHeight(int height) {
            // When the grow direction equals the decoded string, growth is shown through
            // translation. The outer view shifts by the full height minus the current value, and
            // each child shifts by the opposite amount; with a full height of 200 and a value of
            // 50, the view moves 150 and each child -150.
            String animationProperty = params.getGrowDirection();
            if (decrypt_string.decrypt(new int[]{47859, 135, 156, 131}).equals(animationProperty)) {
                if (HeightAnimation.this.view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) HeightAnimation.this.view).getChildCount(); i++) {
                        ((ViewGroup) HeightAnimation.this.view).getChildAt(i).setTranslationY(height - HeightAnimation.this.height);
                    }
                }
                HeightAnimation.this.view.setTranslationY(HeightAnimation.this.height - height);
            }else{
                // Other directions write the value straight into the layout height and request a
                // new layout pass on every step.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        }
        /**
         * Writes the animated value into the layout width and requests layout, as setHeight does
         * for height.
         */
        public void setWidth(int width) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }
    }
}
