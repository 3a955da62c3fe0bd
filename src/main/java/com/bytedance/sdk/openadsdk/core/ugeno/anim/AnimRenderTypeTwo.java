/*
 * Drives a type 2 AnimationController for a rendered widget and fires the template's trigger when
 * the controller reports index 2. onRender registers this object as the widget's lifecycle and
 * recreates the controller if it is absent. It then copies up to four optional attributes from the
 * render state: a secondary threshold and secondary limit as integers, and primary and secondary
 * configs as JSON objects. Unlike type 1, the trigger listener is installed during onRender
 * whenever a render state exists, so onVisible only has to start the controller. onDetach and
 * losing window focus pause the animation, and regaining focus starts it again. The other
 * lifecycle callbacks do nothing.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.anim;

import android.content.Context;

import com.bytedance.sdk.component.utils.AnimationController;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.BaseRenderer;
import com.xiaomi.ad.mediation.sdk.RenderEvent;
import com.xiaomi.ad.mediation.sdk.RenderLifecycle;
import com.xiaomi.ad.mediation.sdk.RenderState;

import java.util.Map;

import org.json.JSONObject;

/**
 * 动画模版（类型 2）
 *
 */
public class AnimRenderTypeTwo extends BaseRenderer implements RenderLifecycle {
    private AnimationController animator;

    public AnimRenderTypeTwo(Context context) {
        super(context);
        // Type 2 with the SDK-wide animation config; onRender rebuilds the controller with the
        // same arguments if it is null.
        animator = new AnimationController(context, 2, SdkSettings.getInstance().getAnimationConfig());
    }

    @Override
    public boolean onRender(Object... param) {
        // Registering as the lifecycle is what routes onVisible, onDetach and onFocusChanged to
        // this renderer.
        widget.setLifecycle(this);
        if (animator == null) {
            animator = new AnimationController(context, 2, SdkSettings.getInstance().getAnimationConfig());
        }
        RenderState state = widget.getRenderState();
        if (state != null) {
            Map<String, Object> paramMap = state.getAttributes();
            if (paramMap != null) {
                Object params = paramMap.get(decrypt_string.decrypt(new int[]{30487, 101, 120, 99, 118, 99, 126, 120, 121, 72, 118, 121, 112, 123, 114}));
                // Only Integer values are applied, converted to float for the threshold. A value
                // of any other type is ignored.
                if (params instanceof Integer) {
                    animator.setSecondaryThreshold(((Integer) params).floatValue());
                }
                params = paramMap.get(decrypt_string.decrypt(new int[]{28085, 214, 212, 217, 214, 192, 217, 212, 193, 220, 218, 219, 234, 216, 208, 193, 221, 218, 209, 234, 193, 194, 220, 198, 193}));
                if (params instanceof Integer) {
                    animator.setSecondaryLimit(((Integer) params).intValue());
                }
                params = paramMap.get(decrypt_string.decrypt(new int[]{6456, 76, 79, 81, 75, 76, 103, 91, 87, 86, 94, 81, 95}));
                // The configs are applied only when stored as JSONObject instances; a JSON string
                // in the map is ignored.
                if (params instanceof JSONObject) {
                    animator.setPrimaryConfig((JSONObject) params);
                }
                params = paramMap.get(decrypt_string.decrypt(new int[]{59601, 165, 166, 184, 162, 165, 142, 184, 191, 165, 180, 163, 176, 178, 165, 142, 178, 190, 191, 183}));
                if (params instanceof JSONObject) {
                    animator.setSecondaryConfig((JSONObject) params);
                }
            }
            // Sits inside the render-state check, so it runs even when the attribute map is null.
            // When the widget has no render state, no listener is installed and triggers are
            // dropped.
            animator.setListener(new AnimationController.AnimationListener() {
                @Override
                public void onTrigger(int index) {
                    if (templateInfo != null) {
                        // Only index 2 reaches the template; other indices are ignored.
                        if (index == 2) {
                            templateInfo.trigger(widget, renderListener, eventInfo.getData());
                        }
                    }
                }
            });
        }
        // Always returns false.
        return false;
    }

    @Override
    public void onVisible() {
        if (animator != null) {
            // Starts only when the view is currently shown; otherwise the controller stays idle
            // until a later onVisible or a focus gain.
            if (widget.getView().isShown()) {
                animator.start();
            }
        }
    }

    @Override
    public void onDetach() {
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    public void onFocusChanged(boolean windowFocus) {
        if (animator != null) {
            // Regaining focus starts the controller without the shown check that onVisible
            // applies.
            if (windowFocus) {
                // 重新开始
                animator.start();
            } else {
                // 暂停
                animator.pause();
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEvent(RenderEvent action) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onHide() {

    }
}
