/*
 * Drives a type 1 AnimationController for a rendered widget and fires the template's trigger when
 * the controller reports index 1. onRender registers this object as the widget's lifecycle,
 * recreates the controller if it is absent, and copies two optional integer attributes (threshold
 * and limit) and an optional JSON config from the widget's render state. onVisible starts the
 * animation only when the widget view is shown, and only then installs the trigger listener.
 * onDetach and losing window focus pause it, and regaining focus starts it again. The remaining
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
 * 动画模版（类型 1）
 *
 */
public class AnimRenderTypeOne extends BaseRenderer implements RenderLifecycle {
    private AnimationController animator;

    public AnimRenderTypeOne(Context context) {
        super(context);
        // Type 1 with the SDK-wide animation config; onRender rebuilds the controller with the
        // same arguments if it is null.
        animator = new AnimationController(context, 1, SdkSettings.getInstance().getAnimationConfig());
    }

    @Override
    public boolean onRender(Object... param) {
        // Registering as the lifecycle is what routes onVisible, onDetach and onFocusChanged to
        // this renderer.
        widget.setLifecycle(this);
        if (animator == null) {
            animator = new AnimationController(context, 1, SdkSettings.getInstance().getAnimationConfig());
        }
        RenderState state = widget.getRenderState();
        if (state != null) {
            Map<String, Object> paramMap = state.getAttributes();
            if (paramMap != null) {
                Object params = paramMap.get(decrypt_string.decrypt(new int[]{9550, 61, 38, 47, 37, 43, 17, 56, 47, 34, 59, 43}));
                // Only Integer values are applied, converted to float here. A value of any other
                // type is ignored and the controller keeps its current setting.
                if (params instanceof Integer) {
                    animator.setThreshold(((Integer) params).floatValue());
                }
                params = paramMap.get(decrypt_string.decrypt(new int[]{6465, 34, 32, 45, 34, 52, 45, 32, 53, 40, 46, 47, 30, 44, 36, 53, 41, 46, 37}));
                if (params instanceof Integer) {
                    animator.setLimit(((Integer) params).intValue());
                }
                params = paramMap.get(decrypt_string.decrypt(new int[]{35913, 58, 33, 40, 34, 44, 22, 32, 39, 61, 44, 59, 40, 42, 61, 22, 42, 38, 39, 47}));
                if (params instanceof JSONObject) {
                    animator.setConfig((JSONObject) params);
                }
            }
        }
        // Always returns false.
        return false;
    }

    @Override
    public void onVisible() {
        if (animator != null) {
            if (widget.getView().isShown()) {
                animator.start();
                // A new listener replaces the previous one on each onVisible call where the view
                // is shown. When the view is not shown, this method installs no listener.
                animator.setListener(new AnimationController.AnimationListener() {
                    @Override
                    public void onTrigger(int index) {
                        if (templateInfo != null) {
                            // Only index 1 reaches the template; other indices are ignored.
                            if (index == 1) {
                                templateInfo.trigger(widget, renderListener, eventInfo.getData());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDetach() {
        if (animator != null) {
            animator.pause();
        }
    }

    /**
     * Unlike onVisible, this starts the controller without checking that the view is shown.
     */
    @Override
    public void onFocusChanged(boolean windowFocus) {
        if (animator != null) {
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
